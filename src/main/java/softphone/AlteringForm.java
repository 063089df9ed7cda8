/*
 * Shows a non-modal incoming-call alert with a background image fetched from the application
 * server and one button that answers the call through MainPanel.mainPanel.ActionAnswer and then
 * disposes the alert.
 */
package softphone;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import softphone.util.Debug;

public final class AlteringForm extends JDialog implements ActionListener {
	/**
	 * Built once when the class loads from Manager's server address and skin, so later changes to
	 * those values do not reach images loaded here.
	 */
	public static String IMAGE_PATH="http://"+Manager.APP_SERVER_ADDR+"/images/softphone/"+Manager.SOFTPHONE_SKIN+"/";
	JScrollPane descriptionView;
	JLabel labelImg;
	JLabel phoneLabel;
	JLabel descriptionLabel;
	JScrollPane buttonView;
	JButton okButton;
	boolean msgboxCheck;

	public AlteringForm(Frame OwnerWindow) {
		super(OwnerWindow, "전화받기", false);
		try {
			this.setResizable(false);
			enableEvents( AWTEvent.WINDOW_EVENT_MASK );

			this.descriptionView = new JScrollPane();
			this.buttonView = new JScrollPane();
			this.labelImg = new JLabel();
			this.descriptionLabel = new JLabel("전화가 왔습니다!");
			this.okButton = new JButton("전화받기");
			this.okButton.addActionListener(this);
			msgboxCheck = false;
			

			this.descriptionView.setLayout(null);
			try {
				// A malformed URL is printed and the alert is shown without its image.
				ImageIcon iicon = new ImageIcon(new URL(IMAGE_PATH+ "call_bg.gif"));
				this.labelImg.setIcon(iicon);
			} catch (Exception e) {System.out.println(e);}
			this.descriptionView.add(this.labelImg);

			this.buttonView.setLayout(null);
			this.buttonView.add(this.okButton);
			this.getContentPane().setLayout(null);
			this.getContentPane().add(this.descriptionView);
			this.getContentPane().add(this.buttonView);
			this.descriptionView.setBounds(0, 0, 300, 60);
			this.labelImg.setBounds(0,0,298, 60);
			this.buttonView.setBounds(0, 60, 294, 70);
			this.okButton.setBounds(105, 18, 84, 22);

			this.setSize(300, 140);
			// As the default button, OK is pressed by Enter, so the call can be answered from the
			// keyboard; WINDOW_ACTIVATED sets it again each time the alert gains focus.
			this.getRootPane().setDefaultButton(okButton);

		} catch(Throwable E) {
			Debug.write("CtmpAltering -> CtmpAltering constructor execption\n"+E);
		}
	}

	protected void processWindowEvent(WindowEvent WE) {
		try {
			if(WE.getID() == WindowEvent.WINDOW_CLOSING) {
			} else if (WE.getID() == WindowEvent.WINDOW_ACTIVATED) {
				this.getRootPane().setDefaultButton(okButton);
			} else if (WE.getID() == WindowEvent.WINDOW_DEACTIVATED) {
				// While no message box is open, the alert reshows itself when deactivated, so the
				// incoming-call prompt stays visible until it is disposed or hidden by its close
				// button.
				if(!msgboxCheck && isVisible()) this.setVisible(true);
			}
			// Every event, closing included, still reaches super.processWindowEvent, which runs
			// window listeners and the dialog's default close operation.
			super.processWindowEvent(WE);
		} catch(Throwable E) { Debug.write("CtmpAltering -> processWindowEvent method execption\n"+E); }
	}

	public void actionPerformed(ActionEvent AE) {
		try {
			Debug.print("altering actionperformed");
			if (AE.getSource() == okButton) {
				Debug.print("altering actionperformed okbutton");
				// The alert is disposed only after ActionAnswer returns; if ActionAnswer throws,
				// the catch logs it and the alert stays open.
				MainPanel.mainPanel.ActionAnswer();
				this.dispose();
			}
		} catch(Throwable E) { Debug.write("CtmpAltering -> actionPerformed method execption\n"+E); }
	}
}
