package softphone;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import softphone.util.Debug;

/**
 * 이석 팝업 화면
 */
public final class VacateForm extends JDialog implements ActionListener{
	
	/* 이석 사유 코드 */
	public static final int[] vacateReason = {1, 2, 3, 4, 5, 6, 7, 8}; //이석코드 입력 부분
	
	JScrollPane descriptionView;	//이석 설명 트에 추가될 Pane
	JLabel descriptionLabel;		//이석 설명 Label
	JScrollPane selectView;			//이석 사유 선택 트에 추가될 Pane
	ButtonGroup reasonGroup;		//이석 사유 라미오버튼 그룹
	JRadioButton[] reasonButton;	//이석 사유 라디오버튼
	int selectReasonCode;			//선택된 이석 사유 코드
	JScrollPane buttonView;			//이석, 취소 버튼 트에 추가될 Pane
	JButton okButton;				//이석 버튼
	JButton cancleButton;			//취소 버튼
	
	/**
	 * Builds a modal dialog owned by the given frame. Any failure while building is only logged,
	 * so the dialog may still be shown partly built.
	 */
	public VacateForm(Frame OwnerWindow){
    	
		super(OwnerWindow, "이석", true);
		
    	try{
    		
    		this.setResizable(false);
    		// Window events must be enabled so that processWindowEvent below receives closing and
    		// activation events.
    		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    		
    		/* 이석 설명 패널 */
    		this.descriptionView = new JScrollPane();
    		this.descriptionLabel = new JLabel("이석 사유를 선택하세요!");
    		
    		/* 이석 선택 패널 */
    		this.selectView = new JScrollPane();
    		this.reasonGroup = new ButtonGroup();
    		// There is one radio button per entry of vacateReason, in the same order, so a button
    		// index maps straight to its reason code.
    		this.reasonButton = new JRadioButton[vacateReason.length];
    		for(int i=0; i<vacateReason.length; i++){
    			// The code is used as an index into Ctmp.REASON_NAME, so each code in vacateReason
    			// must be a valid index there.
    			this.reasonButton[i] = new JRadioButton(Ctmp.REASON_NAME[vacateReason[i]]);
    			// The dialog listens to its own buttons. actionPerformed tells them apart by event
    			// source.
    			this.reasonButton[i].addActionListener(this);
    		}
    		
    		/* 이석, 취소 버튼 패널 */
    		this.buttonView = new JScrollPane();
    		this.okButton = new JButton("이석");
    		this.cancleButton = new JButton("취소");
    		
    		/* 이석, 취소 버튼 이벤트 핸들러 추가 */
    		this.okButton.addActionListener(this);
    		this.cancleButton.addActionListener(this);
    		
    		/* 이석 설명 패널 초기화 */
    		this.descriptionView.setLayout(null);
    		this.descriptionView.add(this.descriptionLabel, BorderLayout.CENTER);
    		
    		/* 이석 선택 패널 초기화 */
    		this.selectView.setLayout(null);
    		for(int i=0; i<vacateReason.length; i++){
    			// Adding every button to one ButtonGroup makes the reasons mutually exclusive, so
    			// at most one code is selected.
    			this.reasonGroup.add(this.reasonButton[i]);
    			this.selectView.add(this.reasonButton[i]);
    			this.reasonButton[i].repaint(30, 0 + (i*25), 140, 20);
    		}
    		
    		/* 이석, 취소 버튼 패널 초기화 */
    		this.buttonView.setLayout(null);
    		this.buttonView.add(this.okButton);
    		this.buttonView.add(this.cancleButton);
    		
    		/* 이석 팝업 화면 초기화 */
    		this.getContentPane().setLayout(null);
    		this.getContentPane().add(this.descriptionView);
    		this.getContentPane().add(this.selectView);
    		this.getContentPane().add(this.buttonView);
    		
    		
    		/* 이석 설명 패널 화면 좌표 설정 */
    		this.descriptionView.setBounds(0, 1, 193, 30);
    		this.descriptionLabel.setBounds(30, 1, 180, 30);
    		/* 이석 선택 패널 화면 좌표 설정 */
    		this.selectView.setBounds(0, 31, 193, 110);
    		// The Y position is set only on even indexes. The odd button that follows reuses it,
    		// which puts each pair on one row.
    		int postionY = 0;
    		for(int i=0; i<vacateReason.length; i++){
    			if ((i%2)==0){
    				// Each row is 24 pixels below the previous one, in two columns at x 18 and x
    				// 108. Indexes 0, 2, 4 and 6 give rows at y 10, 34, 58 and 82, so the last row
    				// ends at 102, inside the 110-pixel panel.
    				postionY = 10 + (i*12);
    				this.reasonButton[i].setBounds(18, postionY, 80, 20);
    			}else{
    				this.reasonButton[i].setBounds(108, postionY, 80, 20);
    			}
    		}
    		/* 이석, 취소 버튼 패널 화면 좌표 설정 */
    		this.buttonView.setBounds(0, 143, 193, 40);
    		this.okButton.setBounds(10, 9, 84, 22);
    		this.cancleButton.setBounds(99, 9, 84, 22);
    		/* 이석 팝업 화면 크기 설정 */
    		this.setSize(200, 210);
    		/* 첫 번째 이석사유를 자동 선택 */
    		this.reasonButton[0].doClick(); //기본 선택 부분
    		
    	}
    	catch(Throwable e){
    		Debug.write("[Exception]CtmpVacate -> CtmpVacate method exception\n" + e);
    	}
    	
    }

    @Override
	protected void processWindowEvent(WindowEvent WE){
    	// Closing the window goes through the cancel button, so the main panel is told about the
    	// cancel exactly as if it were clicked.
    	if(WE.getID() == WindowEvent.WINDOW_CLOSING){
    		/* 닫기 버튼 Click ==> 취소 버튼 Click 이벤트 호출 */
    		this.cancleButton.doClick();
    	}
    	else if(WE.getID() == WindowEvent.WINDOW_ACTIVATED){
    		this.setVisible(true);
    	}
        // The event is always passed on, so the default close handling still runs after the cancel
        // handling.
        super.processWindowEvent(WE);
    }
    
    @Override
	public void actionPerformed(ActionEvent AE){
		Debug.print("[VacateForm] actionPerform() START");
		try{			
			if(AE.getSource() == this.okButton){
				Debug.print("[DEBUG] VacatePopup windows is OK Button");
				/* 이석 사유를 선택 했을 경우 처리 */
				if(this.selectReasonCode != -1){
					/* Main Call Popup 화면 이석 버튼 Click 이벤트 처리 */
					MainPanel.mainPanel.ActionVacate(this.selectReasonCode);
					/* 이석 팝업 화면 종료 */
					this.dispose();
				}
				/* 이석 사유를 선택 하지 않았을 경우 처리 */
				else{
					/* 이석 사유 선택 메시지 출력 */
					JOptionPane.showMessageDialog(this, "이석사유가 선택되지 않았습니다.");
				}
			}
			else if(AE.getSource() == this.cancleButton){
				/* Main Call Popup 화면 이석 취소 버튼 Click 이벤트 처리 */
				MainPanel.mainPanel.ActionVacateCancle();
				/* 이석 팝업 화면 종료 */
				this.dispose();
			}
			else{
				/* 이석 사유 선택 부분 처리 */
				for(int i=0; i<vacateReason.length; i++){
					// Only the clicked reason button matches. Its code is kept until OK is
					// pressed.
					if(AE.getSource() == this.reasonButton[i]){
						this.selectReasonCode = vacateReason[i];
						break;
					}
				}
			}
		}
		catch(Throwable e){
			// Errors in the handlers are logged and swallowed, so the dialog stays open if the
			// main panel call throws.
			Debug.write("Exception]CtmpVacate -> actionPerformed method exception\n" + e);
		}
		finally{
			Debug.print("[VacateForm] actionPerformed finally");
		}
		Debug.print("[VacateForm] actionPerform() END");
	}
    
}
