package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the browser's Java plug-in that hosts the applet: a Frame holding a Panel holding
 * the applet, the page's parameters, a code base folder, and a context whose showDocument prints
 * "page <target> <url>" (the web application that shows those pages is not part of this project).
 * Usage: java -cp target/classes applethost.AppletHost <applet class> <code base folder> [NAME=value ...]
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {

	private final Applet applet;
	private final URL codeBase;
	private final Map<String, String> parameters;
	/** Every page asked for, as "target url", in order. */
	public final List<String> pages = new CopyOnWriteArrayList<String>();
	public final Frame frame = new Frame("Softphone");

	public AppletHost(Applet applet, URL codeBase, Map<String, String> parameters) {
		this.applet = applet;
		this.codeBase = codeBase;
		this.parameters = parameters;
		applet.setStub(this);
		Panel panel = new Panel(new BorderLayout());
		panel.add(applet, BorderLayout.CENTER);
		frame.add(panel);
		frame.setSize(820, 70);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
				System.exit(0);
			}
		});
	}

	/** Does the plug-in's part of a page load: init(), the window, start(). */
	public AppletHost open() {
		applet.init();
		frame.setVisible(true);
		applet.start();
		return this;
	}

	/** Does the plug-in's part of leaving the page: stop(), destroy(), the window goes. */
	public void close() {
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		new AppletHost(applet, new File(args[1]).toURI().toURL(), parameters).open();
	}

	// AppletStub
	public boolean isActive() {
		// This stub reports true from before start() until the frame is disposed. In a browser an
		// applet is active only from just before start() until just before stop().
		return frame.isVisible();
	}

	/**
	 * A browser gives the page's URL here; this stub gives the code base.
	 */
	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	// AppletContext
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		pages.add(target + " " + url);
		System.out.println("page " + target + " " + url);
	}

	public void showStatus(String status) {
		System.out.println("status " + status);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return frame.getToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyList().iterator();
	}
}
