/*
 * Presents a modal dialog for dialing an extension. It shows a tree of groups and parts built from
 * the shared Manager tables, a number field, and call and cancel buttons. The tree is built once
 * in the constructor from arrays copied from Manager when the instance is created, so
 * Manager.LoadCTIData has to have filled those tables first. Selecting a part node replaces its
 * children with the agents MainPanel reports as ready, and selecting one of those agent leaves
 * copies its extension into the field. The call button validates the field, hands the number to
 * MainPanel.mainPanel.ActionMakeCall and disposes the dialog; closing the window goes through the
 * cancel path.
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import softphone.util.Debug;
import softphone.util.Util;

public final class MakeCallForm extends JDialog implements ActionListener
{
   /*
    * Variable Area
    */

   //Components
   JScrollPane spTreeView;
   /**
    * Created by createTree, so it is null until then; the constructor calls createTree before it
    * attaches the selection listener.
    */
   JTree       spAgentTree;
   JTable      table;
   
   //Nodes
   DefaultMutableTreeNode    root;
   /**
    * One node per tbCompany row, all attached under root.
    */
   DefaultMutableTreeNode[]  companyNode;
   /**
    * Reallocated by each getGroupNode call, so after building it holds the group nodes made for
    * the last company; getPartNode indexes it by group row.
    */
   DefaultMutableTreeNode[]  groupNode;
   /**
    * Reallocated by each getPartNode call; getAgentNode indexes it by part row, so it must have
    * been filled for the same part table first.
    */
   DefaultMutableTreeNode[]  partNode;
   DefaultMutableTreeNode[]  agentNode;
   
   //Components
   JScrollPane   spButtonView;  
   JButton       okButton;
   JButton       cancleButton;
   JTextField    phoneTextField;

   //Variables
   String     phoneNumber;
   /**
    * True while a JOptionPane from this dialog is open; processWindowEvent checks it so the dialog
    * does not pull itself back in front of its own message box.
    */
   boolean    msgboxCheck;
   
   //Variable containing data
   String[][] tbCompany = {{"0", "0", "가나상사", "0", "N"}};
   /**
    * Copied from Manager when the instance is created, so the form must be constructed after
    * Manager.LoadCTIData; a null table makes the matching builder throw, which is logged and
    * leaves that level of the tree empty.
    */
   String[][] tbGroup = Manager.tblGroupInfo;   
   String[][] tbPart = Manager.tblPartInfo;    
   String[][] tbAgent = Manager.tblAgentInfo;
   
   /*
    * Constructor Area
    */
   
   public MakeCallForm(Frame OwnerWindow)
   {
      // The true flag makes the dialog modal, so its owner is blocked until it is disposed.
      super(OwnerWindow, "전화걸기", true);
      
      try
      {
         setResizable(false);
         // Enables window events so the override of processWindowEvent receives closing and
         // deactivation events.
         enableEvents(AWTEvent.WINDOW_EVENT_MASK);
         
         //Add Tree Selection action & Create Node
         createTree();
         spAgentTree.setRootVisible(false); //최상위부모 감추기
         spAgentTree.addTreeSelectionListener (new TreeSelectionListener()
         {
            public void valueChanged(TreeSelectionEvent e) 
            {
               TreePath tp = spAgentTree.getSelectionPath();
               if (tp != null)
               {
                  int step = Util.getStep(tp.toString());
                  String selectNode = tp.getLastPathComponent().toString();
                  // Leaf labels built in getAgentList have the form name(deviceDN); the four
                  // characters after the first "(" are copied as the extension, e.g. "Kim(2105)"
                  // gives "2105", and the call button is enabled.
                  if (step == 4) {
                     phoneTextField.setText(selectNode.substring(selectNode.indexOf("(") + 1, selectNode.indexOf("(") + 5));
                     okButton.setEnabled(true);
                  }
               }
               
               //컨텐츠 변경 액션
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)spAgentTree.getLastSelectedPathComponent();
               // Null when nothing is selected, in which case there is no code to look up.
               if(node == null) return;
               
               Object nodeInfo = node.getUserObject();
               String selectNode = nodeInfo.toString();
               // Part labels are built as name_code in getPartNode; the three characters after the
               // first underscore are taken as the part code, e.g. "Sales_501" gives "501", and
               // getAgentList decides from the path whether to act on it.
               if (selectNode != null && selectNode.indexOf("_") > 0) {
                  String code = selectNode.substring(selectNode.indexOf("_") + 1, selectNode.indexOf("_") + 4);
                  getAgentList(code);
               }
            }
         }
         ); 
         spTreeView          = new JScrollPane(spAgentTree);
         spButtonView        = new JScrollPane();
         phoneTextField      = new JTextField(10);
         // Pressing Enter in the field fires actionPerformed with the field as source, which
         // validates the number and enables the call button.
         phoneTextField.addActionListener(this);
         
         //Create buttons
         okButton            = new JButton("전화걸기");
         cancleButton        = new JButton("취소");
         
           //Add event adapter to the buttons
         okButton.addActionListener(this);
         cancleButton.addActionListener(this);
         
         //Set flag wether a message box is displayed or not
         msgboxCheck = false;
         
         // Null layouts here and on the content pane mean every component is placed only by the
         // setBounds calls below; nothing repositions them, and the dialog is not resizable.
         spButtonView.setLayout(null);
         spButtonView.add(phoneTextField);
         spButtonView.add(okButton);
         spButtonView.add(cancleButton);

         this.getContentPane().setLayout(null);
         this.getContentPane().add(spTreeView);
         this.getContentPane().add(spButtonView);
         
         spTreeView.setBounds(2, 2, 291, 280);
         spButtonView.setBounds(2, 283, 291, 40);
         
         phoneTextField.setBounds(12, 10, 80, 20);
         
         okButton.setBounds(100, 9, 84, 22);
         cancleButton.setBounds(195, 9, 84, 22);
         
         this.setSize(300, 350);
      }
      catch(Throwable throwable)
      {
         // Any failure during construction is only logged, leaving the dialog with whatever
         // components were built before it.
         Debug.write("[Exception]MakeCallForm -> MakeCallForm constructor execption\n" + throwable);
      }
   }
   
   /*
    * Method Area
    */
   
   /**
    * Method to load the tree data from database
    */
   public final void Initinalize() 
   {
      // Replaces the form's three tables with fresh query results. The tree is not rebuilt here,
      // so nodes made by the constructor keep the old labels, while getAgentInfo and getCodeType
      // use the new rows. If a query throws, tables assigned before it keep the new results and
      // the rest keep the old ones.
      try {
         Database dbConnection = new Database(Manager.APP_DBSERVER_PROVIDER, Manager.APP_DBSERVER_ADDR, Manager.APP_DBSERVER_DBNAME, Manager.APP_DBSERVER_UID, Manager.APP_DBSERVER_PWD);
         
         tbGroup = dbConnection.ExecuteQueryToArray(Manager.sqlGROUP);
         tbPart = dbConnection.ExecuteQueryToArray(Manager.sqlPART);
         tbAgent = dbConnection.ExecuteQueryToArray(Manager.sqlUSER);
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> Initinalize method exception\n" + throwable);
      }
   }
   /**
    * Method to create tree.
    */
   public final void createTree() 
   {
      // Builds the static tree depth-first: each company, then its matching groups, then the parts
      // of each attached group. Agent nodes are not added here; getAgentList fills them per part
      // on selection.
      try {
         root = new DefaultMutableTreeNode("가나상사");
         getCompanyNode();
         // The JTree is created after all nodes are attached, so it shows the finished tree
         // without a model reload.
         spAgentTree = new JTree(root);
      } 
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> createTree method exception\n" + throwable);
      }
   }
   
   /**
    * Method to get items of CompanyNode.
    */
   public final void getCompanyNode() 
   {
      try {
         // An empty table skips node creation, leaving root with no children.
         if (tbCompany.length != 0)
         {
            companyNode = new DefaultMutableTreeNode[tbCompany.length];
            for (int i=0; i<companyNode.length; i++)
            {
               companyNode[i] = new DefaultMutableTreeNode(tbCompany[i][2]);
               root.add(companyNode[i]);
               getGroupNode(i);
            }
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getCompanyNode method exception\n" + throwable);
      }
   }
   
   /**
    * Method to get items of GroupNode.
    * @param ParentNodeIndex - 부모노드회사의 index
    */
   public final void getGroupNode(int ParentNodeIndex) 
   {
      try {
         if (tbGroup.length != 0)
         {
            groupNode = new DefaultMutableTreeNode[tbGroup.length];
            for (int i=0; i<groupNode.length; i++)
            {
               groupNode[i] = new DefaultMutableTreeNode(tbGroup[i][1] + "(" + tbGroup[i][0] + ")");
               // A group is attached only if the last character of its code occurs in the
               // company's column 1, e.g. with column 1 "0" a group "500" is attached and "501" is
               // not. Unmatched group nodes are created but never added, and their parts are not
               // built.
               if (tbCompany[ParentNodeIndex][1].indexOf(tbGroup[i][0].substring(tbGroup[i][0].length() -1, tbGroup[i][0].length())) >= 0)
               {
                  companyNode[ParentNodeIndex].add(groupNode[i]);
                  // Passes the group row index, which is also the slot of the node just stored in
                  // groupNode, so getPartNode attaches parts to that node.
                  getPartNode(i, tbGroup[i][0]);
               }
            }
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getGroupNode method exception\n" + throwable);
      }
   }
   
   /**
    * Method to get items of PartNode.
    * @param ParentNodeIndex - 부모노드그룹의 index
    * @param GroupCode       - 그룹에 해당하는 코드
    */
   public final void getPartNode(int ParentNodeIndex, String GroupCode) 
   {
      try {
         if (tbPart.length != 0)
         {
            partNode = new DefaultMutableTreeNode[tbPart.length];
            for (int i=0; i<partNode.length; i++)
            {
               partNode[i] = new DefaultMutableTreeNode(tbPart[i][2] + "_" + tbPart[i][1]);
               // A part row is attached when its column 0 equals the group code and is labeled
               // column 2, underscore, column 1, e.g. {"500","501","Sales"} becomes "Sales_501"
               // under group 500.
               if (GroupCode.equals(tbPart[i][0]))
               {
                  groupNode[ParentNodeIndex].add(partNode[i]);
               }
            }
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getPartNode method exception\n" + throwable);
      }
   }
   
   /**
    * Method to get items of AgentNode.
    * @param ParentNodeIndex - 부모노드파트의 index
    * @param PartCode        - 파트에 해당하는 코드
    */
   public final void getAgentNode(int ParentNodeIndex, String PartCode) 
   {
      try {
         if (tbAgent.length != 0)
         {
            agentNode = new DefaultMutableTreeNode[tbAgent.length];
            for (int i=0; i<agentNode.length; i++)
            {
               agentNode[i] = new DefaultMutableTreeNode(tbAgent[i][2] + "_" + tbAgent[i][3]);
               // Attaches each agent row whose column 1 equals PartCode, labeled column 2,
               // underscore, column 3, to the part node at ParentNodeIndex.
               if (PartCode.equals(tbAgent[i][1]))
               {
                  partNode[ParentNodeIndex].add(agentNode[i]);
               }
            }
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getAgentNode method exception\n" + throwable);
      }
   }
   
   /**
    * Method to get the ID and name of an agent.
    * @param AgentID         - 에이전트ID
    */
   public final String[] getAgentInfo(String AgentID) 
   {
      try {
         if (tbAgent.length != 0)
         {
            for (int i=0; i<tbAgent.length; i++)
            {
               // Matches on column 2 of tbAgent and returns {AgentID, column 3}; getAgentList uses
               // element 1 as the leaf name. Returns null when no row matches, when the table is
               // empty, or on any exception.
               if (AgentID.equals(tbAgent[i][2]))
               {
                  String[] agentInfo = {AgentID, tbAgent[i][3]};
                  return agentInfo;
               }
            }
            return null;
         }
         else return null;
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getAgentInfo method exception\n" + throwable);
         return null;
      }
   }
   
   /**
    * Method to get type of Code.
    * @param Code         - 선택한 노드의 코드
    */
   public final int[] getCodeType(String Code) 
   {
      // Returns {group code, part code} for a three-character code found in column 1 of tbPart,
      // e.g. "501" with row {"500","501",...} gives {500, 501}. A three-digit code with no
      // matching row gives {code, 0}, e.g. {777, 0}; any other length gives {0, 0}. A parse
      // failure is logged and the array is returned as filled so far.
      int[] codetype = new int[2];
      try {
         if (Code.length() == 3)
         {
            codetype[0] = Integer.parseInt(Code);
            for (int i=0; i<tbPart.length; i++)
            {
               if (Code.equals(tbPart[i][1]))
               {
                  codetype[0] = Integer.parseInt(tbPart[i][0]);
                  codetype[1] = Integer.parseInt(Code);
                  return codetype;
               }
            }
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getCodeType method exception\n" + throwable);
      }
      return codetype;
   }
   
   /**
    * Method to add the ready agents under the selected node.
    * @param Code         - 선택한 노드의 코드
    */
   public final void getAgentList(String Code) 
   {
      try {
         TreePath tp = spAgentTree.getSelectionPath();
         // Only a selection for which Util.getStep returns 3 is expanded; any other is left
         // unchanged.
         if (Util.getStep(tp.toString()) == 3) {
            // Clears the node's previous agent children first, so each selection shows a fresh
            // list instead of appending duplicates.
            removeCurrentNode();
            DefaultMutableTreeNode node =(DefaultMutableTreeNode)tp.getLastPathComponent();
            DefaultTreeModel tm = (DefaultTreeModel)spAgentTree.getModel();
            
            int[] codetype = getCodeType(Code);
            // The loop below reads ctmp.readyCount and ctmp.readyAgent right after this call for
            // the given group and part codes, taking readyCount[0] as the number of entries in the
            // agentId and deviceDN arrays.
            MainPanel.mainPanel.ActionReadyAgentCheck(codetype[0], codetype[1]);
            if (MainPanel.mainPanel.ctmp.readyCount[0] > 0) {
               String[][] agent = new String[MainPanel.mainPanel.ctmp.readyCount[0]][2];
               for (int i=0; i<MainPanel.mainPanel.ctmp.readyCount[0]; i++) {
                  // getAgentInfo returns null for an agent missing from tbAgent; that agent is left
                  // out and the rest are still listed.
                  agent[i] = getAgentInfo(MainPanel.mainPanel.ctmp.readyAgent.agentId[i]+"");
                  if (agent[i] != null) node.add(new DefaultMutableTreeNode(agent[i][1] + "(" + MainPanel.mainPanel.ctmp.readyAgent.deviceDN[i] + ")"));
               }
            }
            // removeAllChildren and add do not notify the model, so reload is what makes the tree
            // redraw the node with its new children.
            tm.reload(node);
         }
      }
      catch(Throwable throwable){
         Debug.write("[Exception]MakeCallForm -> getAgentList method exception\n" + throwable);
      }
   }
   
   /**
    * Removes every child of the selected node but keeps the node itself; callers must reload the
    * model afterwards for the tree to show the change.
    */
   public void removeCurrentNode() {
      TreePath currentSelection = spAgentTree.getSelectionPath();
      if (currentSelection != null)
      {
         DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)(currentSelection.getLastPathComponent());
         
         currentNode.removeAllChildren();
      }
   }
   
   protected void processWindowEvent(WindowEvent WE)
   {
      if(WE.getID() == WindowEvent.WINDOW_CLOSING)
      {
         // Closing the window runs the cancel path, so MainPanel is told the call was cancelled
         // and the dialog is disposed.
         cancleButton.doClick();
      }
      else if(WE.getID() == WindowEvent.WINDOW_DEACTIVATED && msgboxCheck == false && isDisplayable())
      {
         // When the dialog loses focus while no message box of its own is open and it has not been
         // disposed, it is shown again; isDisplayable turns false after dispose, so a closed
         // dialog is not revived.
         this.setVisible(true);
      }
      // Always passed on so the default window handling still runs after the checks above.
      super.processWindowEvent(WE);
   }
   
   public void actionPerformed(ActionEvent AE)
   {
      Debug.print("event = " + AE.toString());
      try
      {
         if(AE.getSource() == okButton)
         {
            try {
               // Only a parse check: a non-numeric, empty or out-of-long-range entry throws
               // NumberFormatException and lands in the catch below, while a leading sign is
               // accepted by parseLong.
               Long.parseLong(phoneTextField.getText());
               MainPanel.mainPanel.ctmp.setUUI("");
               MainPanel.mainPanel.ctmp.setUEI("");
               MainPanel.mainPanel.ActionMakeCall(phoneTextField.getText());
               phoneTextField.setText("");
               // Disposed only after ActionMakeCall returns; if that call throws, the outer catch
               // logs it and the dialog stays open with the number still in the field.
               this.dispose();
            }
            catch(NumberFormatException numberFormatException) {
               // Raised around the message box so processWindowEvent does not bring the dialog
               // back over it; reset once the modal box returns.
               msgboxCheck = true;
               JOptionPane.showMessageDialog(this, "내선번호입력이 올바르지 않습니다.");
               msgboxCheck = false;
               phoneTextField.setText("");
               phoneTextField.requestFocus();
            }
         }
         else if(AE.getSource() == cancleButton)
         {
            MainPanel.mainPanel.ActionMakeCallCancle();
            phoneTextField.setText("");
            this.dispose();
         }
         else if(AE.getSource() == phoneTextField) 
         {
            // Enter in the field only validates: a numeric entry enables the call button, other
            // text is cleared with a message, and an empty field just shows a prompt.
            if (phoneTextField.getText() != null && !phoneTextField.getText().equals("")) {
               try {
                  Long.parseLong(phoneTextField.getText());
                  okButton.setEnabled(true);
               }
               catch(NumberFormatException numberFormatException) {
                  msgboxCheck = true;
                  JOptionPane.showMessageDialog(this, "숫자만 입력할 수 있습니다.");
                  msgboxCheck = false;
                  phoneTextField.setText("");
                  phoneTextField.requestFocus();
               }
            } else {
               msgboxCheck = true;
               JOptionPane.showMessageDialog(this, "내선번호를 입력해 주세요!");
               msgboxCheck = false;
            }
         }
      }
      catch(Throwable throwable)
      {
         Debug.write("[Exception]MakeCallForm -> actionPerformed method execption\n" + throwable);
      }
   }
}
