/*
 * Shows a modal tree of companies, groups and parts built from string tables, lists the agents
 * MainPanel reports as ready under a selected part, and passes the chosen or typed extension to
 * MainPanel.mainPanel.ActionConference. createTree walks getCompanyNode, getGroupNode and
 * getPartNode in nesting order, each filling nodes of the array built by the level above.
 * Selecting a part calls getAgentList, which uses getCodeType and getAgentInfo; selecting one of
 * the agents it adds fills the text field for OK.
 */
package softphone;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import softphone.util.Debug;
import softphone.util.Util;

public final class AgentListForm extends JDialog implements ActionListener {
	JScrollPane spTreeView;
	JTree spAgentTree;
	DefaultMutableTreeNode root;
	DefaultMutableTreeNode[] companyNode;
	DefaultMutableTreeNode[] groupNode;
	DefaultMutableTreeNode[] partNode;
	DefaultMutableTreeNode[] agentNode;
	JScrollPane spButtonView;
	JButton okButton;
	JButton cancleButton;
	JTextField phoneTextField;
	String phoneNumber;
	boolean msgboxCheck;

	/**
	 * Column 2 is the company label; column 1 is the text getGroupNode searches for each group
	 * code's last character.
	 */
	String[][] tbCompany = { {"0", "0", "예시상사", "0", "N"}};
	/**
	 * These three start as Manager's shared tables; Initinalize reassigns only these fields and
	 * leaves Manager's arrays as they were. Group rows hold the code, then the name.
	 */
	String[][] tbGroup =Manager.tblGroupInfo;
	/**
	 * Part rows hold the owning group code, the part code, then the label.
	 */
	String[][] tbPart =Manager.tblPartInfo;
	/**
	 * Agent rows hold the part code in column 1, the id matched by getAgentInfo in column 2 and
	 * the name in column 3.
	 */
	String[][] tbAgent =Manager.tblAgentInfo;


	public AgentListForm(Frame OwnerWindow) {
		super(OwnerWindow, "협의", true);
		try {
			int len=0;
			len=tbCompany.length;
			Debug.print("[Debug] tbCompany Length -> "+len);

			len=tbGroup.length;
			Debug.print("[Debug] tbGroup Length -> "+len);

			len=tbPart.length;
			Debug.print("[Debug] tbPart Length -> "+len);

			len=tbAgent.length;
			Debug.print("[Debug] tbAgent Length -> "+len);

			this.setResizable(false);
			enableEvents( AWTEvent.WINDOW_EVENT_MASK );

			// If createTree fails, spAgentTree stays null, the next line throws and the catch
			// below logs it, leaving the dialog without its controls.
			createTree();
			this.spAgentTree.setRootVisible(false);
			this.spAgentTree.addTreeSelectionListener(new TreeSelectionListener() { 
				public void valueChanged(TreeSelectionEvent e) {   
					TreePath tp = spAgentTree.getSelectionPath();
					if(tp!=null)
					{
						int step = Util.getStep(tp.toString());
						String selectNode = tp.getLastPathComponent().toString();

						if (step==4)
						{
							// Step 4 labels are read as getAgentList builds them, name(deviceDN):
							// the four characters after the first parenthesis go to the field, so
							// Kim(1234) gives 1234.
							phoneTextField.setText(selectNode.substring(selectNode.indexOf("(")+1,selectNode.indexOf("(")+5));
							okButton.setEnabled(true);
						}						
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) spAgentTree.getLastSelectedPathComponent();
					if (node == null)
						return;
					Object nodeInfo = node.getUserObject();

					String selectNode = nodeInfo.toString();
					// Part labels are label_partcode, so the three characters after the first
					// underscore give the part code: Sales_501 gives 501.
					if((selectNode!=null)&&(selectNode.indexOf("_")>0))
					{
						String code = selectNode.substring(selectNode.indexOf("_")+1, selectNode.indexOf("_")+4);
						getAgentList(code);
					}
				}   
			});


			this.spTreeView = new JScrollPane(spAgentTree);
			this.spButtonView = new JScrollPane();
			this.phoneTextField = new JTextField(10);
			this.phoneTextField.addActionListener(this);
			this.okButton = new JButton("협의");
			this.cancleButton = new JButton("취소");
			this.okButton.addActionListener(this);
			this.cancleButton.addActionListener(this);
			msgboxCheck = false;
			this.spButtonView.setLayout(null);
			this.spButtonView.add(this.phoneTextField);
			this.spButtonView.add(this.okButton);
			this.spButtonView.add(this.cancleButton);
			this.getContentPane().setLayout(null);
			this.getContentPane().add(this.spTreeView);
			this.getContentPane().add(this.spButtonView);
			this.spTreeView.setBounds(2,2, 291,280);
			this.spButtonView.setBounds(2, 283, 291, 40);
			this.phoneTextField.setBounds(12, 10, 80, 20);
			this.okButton.setBounds(100, 9, 84, 22);
			this.cancleButton.setBounds(195, 9, 84, 22);
			this.setSize(300,350);
		} catch(Throwable E) {
			Debug.print("[Exception]AgentListForm -> AgentListForm constructor execption\n"+E);
		}
	}



	/**
	 * Replaces the group, part and agent tables with rows from constant queries, one table at a
	 * time, so a failing query leaves the earlier tables already replaced. The tree is built in
	 * the constructor, so a later call changes only what getCodeType and getAgentInfo look up, not
	 * the shown nodes.
	 */
	public final void Initinalize() {
		try {
			Database dbConnection = new Database(Manager.APP_DBSERVER_PROVIDER,Manager.APP_DBSERVER_ADDR, Manager.APP_DBSERVER_DBNAME, Manager.APP_DBSERVER_UID, Manager.APP_DBSERVER_PWD);

			tbGroup = dbConnection.ExecuteQueryToArray("SELECT  '500' as dvm_cd, 'Mart' as dvm_nm FROM  dual ");
			int len=0;
		    len=tbGroup.length;
		    Debug.print("[Debug] tbGroup Length -> "+len);
			tbPart = dbConnection.ExecuteQueryToArray("SELECT  '99' as conn_cd2, '99' as dvm_cd, '99' as dvm_nm FROM  dual ");
			len=tbPart.length;
			Debug.print("[Debug] tbPart Length -> "+len);

			tbAgent = dbConnection.ExecuteQueryToArray("SELECT  '500' as tsk_group, '501' as team_cd, '99' as PHONE_EX_NO, '테스트' as USR_NM  From dual ");
			len=tbAgent.length;
			Debug.print("[Debug] tbAgent Length -> "+len);
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> Initinalize method exception\n"+E); }
	}

	public final void createTree() {
		try {
			root = new DefaultMutableTreeNode("통합컨텍센타");
			getCompanyNode();
			spAgentTree = new JTree(root);
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> createTree method exception\n"+E); }
	}

	public final void getCompanyNode() {
		try {
			if (tbCompany.length != 0) {
				companyNode = new DefaultMutableTreeNode[tbCompany.length];
				for (int i=0; i<companyNode.length; i++) {
					companyNode[i] = new DefaultMutableTreeNode(tbCompany[i][2]);
					root.add(companyNode[i]);
					getGroupNode(i);
				}
			}
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> getCompanyNode method exception\n"+E); }
	}

	/**
	 * groupNode is rebuilt for every company, so getPartNode must run inside this loop while the
	 * array still belongs to that company. A group is attached when the last character of its code
	 * occurs in the company's column 1: 500 ends in 0, which occurs in 0, so it is attached;
	 * unmatched groups get a node that stays detached. An empty group code makes substring throw,
	 * the catch logs it and later groups are skipped.
	 */
	public final void getGroupNode(int ParentNodeIndex) {
		try {
			if (tbGroup.length != 0) {
				groupNode = new DefaultMutableTreeNode[tbGroup.length];
				for (int i=0; i<groupNode.length; i++) {
					groupNode[i] = new DefaultMutableTreeNode(tbGroup[i][1] + "(" + tbGroup[i][0] + ")");
					if(tbCompany[ParentNodeIndex][1].indexOf(tbGroup[i][0].substring(tbGroup[i][0].length()-1, tbGroup[i][0].length())) >=0) {
						companyNode[ParentNodeIndex].add(groupNode[i]);
						getPartNode(i,tbGroup[i][0]);
					}
				}
			}
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> getGroupNode method exception\n"+E); }
	}
	/**
	 * Attaches to groupNode[ParentNodeIndex] each part whose column 0 equals GroupCode; partNode
	 * is rebuilt per call, so afterwards it holds only the parts of the last group walked.
	 */
	public final void getPartNode(int ParentNodeIndex, String GroupCode) {
		try {
			if (tbPart.length != 0) {
				partNode = new DefaultMutableTreeNode[tbPart.length];
				for (int i=0; i<partNode.length; i++) {
					partNode[i] = new DefaultMutableTreeNode(tbPart[i][2] + "_" + tbPart[i][1]);
					if (GroupCode.equals(tbPart[i][0])) {
						groupNode[ParentNodeIndex].add(partNode[i]);
					}
				}
			}
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> getPartNode method exception\n"+E); }
	}
	public final void getAgentNode(int ParentNodeIndex, String PartCode) {
		try {
			if (tbAgent.length != 0) {
				agentNode = new DefaultMutableTreeNode[tbAgent.length];
				for (int i=0; i<agentNode.length; i++) {
					agentNode[i] = new DefaultMutableTreeNode(tbAgent[i][2] + "_" + tbAgent[i][3]);
					if (PartCode.equals(tbAgent[i][1])) {
						partNode[ParentNodeIndex].add(agentNode[i]);
					}
				}
			}
		} catch(Throwable E) { Debug.print("[Exception]CtmpAgentList -> getAgentNode method exception\n"+E); }
	}


	/**
	 * The first row whose column 2 equals AgentID wins and gives the id with the column 3 name; no
	 * match, an empty table or a null AgentID gives null.
	 */
	public final String[] getAgentInfo(String AgentID) {
		try {
			if (tbAgent.length != 0) {
				for (int i=0; i<tbAgent.length; i++) {
					if (AgentID.equals(tbAgent[i][2])) {
						String[] agentInfo = {AgentID, tbAgent[i][3]};
						return agentInfo;
					}
				}
				return null;
			} else
				return null;
		} catch(Throwable E) {
			Debug.print("[Exception]CtmpAgentList -> getAgentInfo method exception\n"+E);
			return null;
		}
	}

	/**
	 * For a three-character code, the code is parsed as a fallback group code; a part row with
	 * that part code replaces it with the row's group code and sets the part code. So 501 with a
	 * part row of 500, 501 gives {500, 501} and without one {501, 0}; other lengths or non-numeric
	 * input leave {0, 0}.
	 */
	public final int[] getCodeType(String Code) {
		int[] codetype = new int[2];
		try {
			if (Code.length() == 3) {
				codetype[0] = Integer.parseInt(Code);
				for (int i=0; i<tbPart.length; i++) {
					if (Code.equals(tbPart[i][1])) {
						codetype[0] = Integer.parseInt(tbPart[i][0]);
						codetype[1] = Integer.parseInt(Code);
						break;
					}
				}
			}
		} catch(Throwable E) {
			Debug.print("[Exception]CtmpAgentList -> getCodeType method exception\n"+E);
		}
		return codetype;
	}

	/**
	 * Acts only on a step 3 node: its children are cleared first so a repeated selection does not
	 * duplicate agents, ActionReadyAgentCheck is called with the codes from getCodeType, and
	 * ctmp's readyCount, agentId and deviceDN arrays are then read.
	 */
	public final void getAgentList(String Code) {
		try
		{
			TreePath tp = spAgentTree.getSelectionPath();
			if (Util.getStep(tp.toString())==3)
			{
				removeCurrentNode();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();   // 현재 선택된 노드
				DefaultTreeModel tm = (DefaultTreeModel) spAgentTree.getModel();

				int[] codetype = this.getCodeType(Code);
				MainPanel.mainPanel.ActionReadyAgentCheck(codetype[0],codetype[1]);

				if (MainPanel.mainPanel.ctmp.readyCount[0] > 0) {	 // 그룹전체 대기상태 상담원 카운트	
					String agent[][] = new String[MainPanel.mainPanel.ctmp.readyCount[0]][2];

					for (int i=0; i<MainPanel.mainPanel.ctmp.readyCount[0]; i++) {
						// getAgentInfo returns null for an id not in tbAgent; that agent is left out
						// and the rest are still listed.
						agent[i] = this.getAgentInfo(""+MainPanel.mainPanel.ctmp.readyAgent.agentId[i]);

						// name(deviceDN) is the label format the selection listener parses at step
						// 4.
						if (agent[i] != null) node.add(new DefaultMutableTreeNode(agent[i][1] + "(" + MainPanel.mainPanel.ctmp.readyAgent.deviceDN[i]+")" ));

					}
				}
				// The children were changed on the node directly, which the model does not see, so
				// reload is what makes the tree show the new agents, or the part emptied when none
				// are ready.
				tm.reload(node);
			}
		} catch(Throwable E) {
			Debug.print("[Exception]CtmpAgentList -> getAgentList method exception\n"+E);
		}
	}

	public void removeCurrentNode()
	{
		TreePath currentSelection = spAgentTree.getSelectionPath();
		if (currentSelection != null) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();
			currentNode.removeAllChildren();
		}
	}
	/**
	 * Closing runs the Cancel path through doClick, so the conference is cancelled and the dialog
	 * disposed just as with the button.
	 */
	protected void processWindowEvent(WindowEvent WE) {
		if(WE.getID() == WindowEvent.WINDOW_CLOSING) {
			this.cancleButton.doClick();
		} else if (WE.getID() == WindowEvent.WINDOW_DEACTIVATED) {
			// The dialog reshows itself whenever it loses focus, which keeps it in front, until it
			// is disposed. msgboxCheck is set around each message box so that the box can take
			// focus without the dialog stealing it back.
			if(!msgboxCheck && isDisplayable()) this.setVisible(true);
		}
		super.processWindowEvent(WE);
	}

	public void actionPerformed(ActionEvent AE)
	{
		try {
			// OK takes any text that parses as a long and disposes only after ActionConference
			// returns; otherwise the field is cleared and the dialog stays open.
			if (AE.getSource() == okButton)
			{
				try
				{
					Long.parseLong(this.phoneTextField.getText());
					MainPanel.mainPanel.ActionConference(this.phoneTextField.getText());
					phoneTextField.setText("");
					this.dispose();
				} catch (NumberFormatException numberFormatException) {
					msgboxCheck = true;
					JOptionPane.showMessageDialog(this,"내선번호입력이 올바르지 않습니다.");
					phoneTextField.setText("");
					phoneTextField.requestFocus();
					msgboxCheck = false;
				}
			}
			else if (AE.getSource() == cancleButton)
			{
				MainPanel.mainPanel.ActionConferenceCancle();
				phoneTextField.setText("");
				this.dispose();
			}
			else if (AE.getSource() == phoneTextField)	// TextField Event가 ENTER인지 확인
			{
				// Enter only validates: a number longer than three characters, such as 1234,
				// enables OK, 123 changes nothing, and no conference starts here.
				Debug.print("textfield event run");
				if(this.phoneTextField.getText()!=null&&!this.phoneTextField.getText().equals("")) // 내선번호여부 Check
				{
					try
					{
						Long.parseLong(this.phoneTextField.getText());
						if(this.phoneTextField.getText().length()>3) this.okButton.setEnabled(true); // 정상적으로 내선번호 입력 확인
					}  
					catch (NumberFormatException numberFormatException)
					{
						msgboxCheck = true;
						JOptionPane.showMessageDialog(this,"숫자만 입력할 수 있습니다.");
						msgboxCheck = false;
						this.phoneTextField.setText("");
						this.phoneTextField.requestFocus();
					}
				}
				else
				{
					msgboxCheck = true;
					JOptionPane.showMessageDialog(this,"내선번호를 입력해 주세요!");
					msgboxCheck = false;
				}

			}
		} catch(Throwable E) {
			Debug.print("[Exception]CtmpAgentList -> actionPerformed method execption\n"+E);
		}
	}
}
