/*
 * Shows a second non-modal incoming-call notice, laid out like AlteringForm but with its own
 * background image, whose single confirm button answers through MainPanel.mainPanel.ActionAnswer
 * and then disposes the notice.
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

public final class AlteringFormBlock extends JDialog implements ActionListener {
	/**
	 * Computed once at class load, separately from AlteringForm's own copy, from Manager's server
	 * address and skin; later changes to those values are not picked up.
	 */
	public static String IMAGE_PATH="http://"+Manager.APP_SERVER_ADDR+"/images/softphone/"+Manager.SOFTPHONE_SKIN+"/";
	JScrollPane descriptionView;
	JLabel labelImg;
	JLabel phoneLabel;
	JLabel descriptionLabel;
	JScrollPane buttonView;
	JButton okButton;
	boolean msgboxCheck;
	String kind;

	public AlteringFormBlock(Frame OwnerWindow) {
		super(OwnerWindow, "전화받기", false);
		try {
			this.setResizable(false);
			enableEvents( AWTEvent.WINDOW_EVENT_MASK );

			this.descriptionView = new JScrollPane();
			this.buttonView = new JScrollPane();
			this.labelImg = new JLabel();
			this.descriptionLabel = new JLabel("백화점 임원 전화가 왔습니다! ");
			this.okButton = new JButton("확 인 ");
			this.okButton.addActionListener(this);
			msgboxCheck = false;
			
			this.descriptionView.setLayout(null);
			
			try {
				// Only the image name differs from AlteringForm; a malformed URL is printed and
				// the notice appears without the image.
				ImageIcon iicon = new ImageIcon(new URL(IMAGE_PATH+ "call_bg_ex.gif"));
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
			// Making OK the default button lets Enter answer the call, and WINDOW_ACTIVATED
			// reapplies it each time the notice gains focus.
			this.getRootPane().setDefaultButton(okButton);

		} catch(Throwable E) {
			Debug.write("AlteringFormBlock -> AlteringFormBlock constructor execption\n"+E);
		}
	}

	protected void processWindowEvent(WindowEvent WE) {
		try {
			if(WE.getID() == WindowEvent.WINDOW_CLOSING) {
			} else if (WE.getID() == WindowEvent.WINDOW_ACTIVATED) {
				this.getRootPane().setDefaultButton(okButton);
			} else if (WE.getID() == WindowEvent.WINDOW_DEACTIVATED) {
				// The dialog reshows itself when deactivated unless a message box is open or it
				// has been closed (disposed, or hidden by its close button). This keeps the notice
				// on top.
				if(!msgboxCheck && isVisible()) this.setVisible(true);
			}
			// All events fall through to super.processWindowEvent, so closing applies the dialog's
			// default close operation.
			super.processWindowEvent(WE);
		} catch(Throwable E) { Debug.write("AlteringFormBlock -> processWindowEvent method execption\n"+E); }
	}

	public void actionPerformed(ActionEvent AE) {
		try {
			Debug.print("AlteringFormBlock actionperformed");
			if (AE.getSource() == okButton) {
				Debug.print("AlteringFormBlock actionperformed okbutton");
				// ActionAnswer runs before dispose, so a throw from it is logged and the notice
				// stays up.
				MainPanel.mainPanel.ActionAnswer();
				this.dispose();
			}
		} catch(Throwable E) { Debug.write("AlteringFormBlock -> actionPerformed method execption\n"+E); }
	}
}
