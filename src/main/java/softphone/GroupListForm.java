/*
 * Shows a modal dialog with a tree of companies, groups and parts read from the ICC_CODE_BOOK code
 * table, and lets the user confirm a selected node as a group transfer. The constructor must fill
 * the tables (Initinalize) before createTree nests nodes through getCompanyNode, getGroupNode and
 * getPartNode by matching codes; the tree only exists after that, so listeners are attached
 * afterwards. Confirming passes the first router code and two characters of the selected label to
 * MainPanel.mainPanel.ActionGroupTransfer. Cancelling or closing calls ActionGroupTransferCancle,
 * and both paths dispose the dialog.
 */
package softphone;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import softphone.util.Debug;
import softphone.util.Util;

public final class GroupListForm extends JDialog implements ActionListener
{
    JScrollPane spTreeView;
    JTree spAgentTree;
    DefaultMutableTreeNode root;
    /**
     * groupNode and partNode are reallocated on every getGroupNode and getPartNode call, so they
     * only hold the nodes of the company or group currently being built.
     */
    DefaultMutableTreeNode[] companyNode;
    DefaultMutableTreeNode[] groupNode;
    DefaultMutableTreeNode[] partNode;
    DefaultMutableTreeNode[] agentNode;
    JScrollPane spButtonView;
    JButton okButton;
    JButton cancleButton;

    //DataArray
    String[][] tbRouter;
    /**
     * Rows copied from ExecuteQueryToArray; column positions follow each SELECT list in
     * Initinalize, e.g. tbGroup holds CODE then CODENAME and tbPart holds ETCCODE, CODE, CODENAME.
     */
    String[][] tbCompany;
    String[][] tbGroup;
    String[][] tbPart;
    String[][] tbAgent;


//============================================================================
    public GroupListForm(Frame OwnerWindow)
    {
        // Modal, so the owner frame is blocked until this dialog is disposed.
        super(OwnerWindow, "그룹전환", true);

        try
        {
            setResizable(false);

            // Window events are enabled so processWindowEvent below receives closing and
            // deactivation events.
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);

            //컴퍼넌트 관련 변수 초기화-------------
            Initinalize();
            // createTree reads the tables filled by Initinalize and creates spAgentTree, so both
            // calls must come before the listener is added.
            createTree();
            // The root label is hidden, so the company nodes appear as top-level entries.
            spAgentTree.setRootVisible(false);

            spAgentTree.addTreeSelectionListener(new TreeSelectionListener()
            {
                @Override
                public void valueChanged(TreeSelectionEvent e)
                {
                    TreePath tp = spAgentTree.getSelectionPath();
                    if(tp != null)
                    {
                        // The button is enabled only when Util.getStep returns 3 for the path's
                        // string form; a cleared selection (null path) leaves it unchanged.
                        int step = Util.getStep(tp.toString());
                        if(step == 3)
                        {
                            okButton.setEnabled(true);
                        }
                        else
                        {
                            okButton.setEnabled(false);
                        }
                    }
                }
            });

            spTreeView = new JScrollPane(spAgentTree);
            spButtonView = new JScrollPane();
            okButton = new JButton("그룹전환");
            cancleButton = new JButton("취소");
            okButton.addActionListener(this);
            cancleButton.addActionListener(this);

            //컴퍼넌트 배치(Layout Setting)----------------------------------------------
            spButtonView.setLayout(null);
            spButtonView.add(okButton);
            spButtonView.add(cancleButton);
            // Absolute positioning: every component is placed with the setBounds calls below.
            getContentPane().setLayout(null);
            getContentPane().add(spTreeView);
            getContentPane().add(spButtonView);
            spTreeView.setBounds(2, 2, 291, 280);
            spButtonView.setBounds(2, 283, 291, 40);
            // Stays disabled until the selection listener sees a step-3 path.
            okButton.setEnabled(false);
            okButton.setBounds(60, 9, 84, 22);
            cancleButton.setBounds(155, 9, 84, 22);
            setSize(300, 350);
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> CtmpGroupList constructor execption\n" + e);
        }
    }



//============================================================================
    public final void Initinalize()
    {
        try
        {
            //Database Connector 생성--------------
            Database dbConnection = new Database(Manager.APP_DBSERVER_PROVIDER, Manager.APP_DBSERVER_ADDR, Manager.APP_DBSERVER_DBNAME, Manager.APP_DBSERVER_UID, Manager.APP_DBSERVER_PWD);

            //전체 회사 리스트 가져오기------------
            String sql = "SELECT "
                       + " CODETYPE, CODE, CODENAME, ETCCODE, ISCHANGABLE "
                       + "FROM "
                       + " ICC_CODE_BOOK "
                       + "WHERE "
                       + " CODETYPE='GL0001' AND CODE<>'00' "
                       + "ORDER BY "
                       + "CODE DESC";
            // Each query opens its own connection through Database; a query with no rows leaves
            // its table null. Companies are ordered by CODE descending, which is their order under
            // the root.
            tbCompany = dbConnection.ExecuteQueryToArray(sql);

            //전체 라우터 리스트 가져오기----------
            sql = "SELECT "
                + " CODETYPE, CODE, CODENAME, ETCCODE, ISCHANGABLE "
                + "FROM "
                + " ICC_CODE_BOOK "
                + "WHERE "
                + " CODETYPE='RT0001' AND CODE<>'00' "
                + "ORDER BY "
                + "CODE";
            // Only the first router row is used later, as the first argument of
            // ActionGroupTransfer; ascending order makes it the lowest CODE.
            tbRouter = dbConnection.ExecuteQueryToArray(sql);

            //전체 그룹 리스트 가져오기-----------
            sql = "SELECT "
                + " CODE, CODENAME "
                + "FROM "
                + " ICC_CODE_BOOK "
                + "WHERE "
                + " CODETYPE='CAL003' AND CODE<>'00' "
                + "ORDER BY "
                + "CODE";
            tbGroup = dbConnection.ExecuteQueryToArray(sql);

            //전체 파트 리스트 가져오기-----------
            sql = "SELECT "
                + " ETCCODE, CODE, CODENAME "
                + "FROM "
                + " ICC_CODE_BOOK "
                + "WHERE "
                + " CODETYPE='CAL004' AND CODE<>'00' "
                + "ORDER BY "
                + "ETCCODE, CODE, CODENAME";
            // ETCCODE is matched against the group CODE in getPartNode to decide where each part
            // goes.
            tbPart = dbConnection.ExecuteQueryToArray(sql);
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> Initinalize method exception...\n" + e);
        }
    }



//============================================================================
    public final void createTree()
    {
        try
        {
            // The root is filled before the JTree wraps it, so the tree shows the complete
            // hierarchy when first displayed.
            root = new DefaultMutableTreeNode("통합컨텍센타");
            getCompanyNode();
            spAgentTree = new JTree(root);
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> createTree method exception...\n" + e);
        }
    }


//============================================================================
    public final void getCompanyNode()
    {
        try
        {
            if(tbCompany.length != 0)
            {
                // One node per company row, labelled with CODENAME (column 2); each company's
                // groups are attached right after its node is added.
                companyNode=new DefaultMutableTreeNode[tbCompany.length];

                for(int i=0; i<companyNode.length; i++)
                {
                    companyNode[i]=new DefaultMutableTreeNode(tbCompany[i][2]);
                    root.add(companyNode[i]);
                    getGroupNode(i);
                }
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> getCompanyNode method exception...\n" + e);
        }
    }


//============================================================================
    public final void getGroupNode(int ParentNodeIndex)
    {
        try
        {
            if(tbGroup.length != 0)
            {
                // Fresh nodes are made for every company, so a group matching several companies
                // appears under each of them.
                groupNode=new DefaultMutableTreeNode[tbGroup.length];

                for(int i=0; i<groupNode.length; i++)
                {
                    groupNode[i]=new DefaultMutableTreeNode(tbGroup[i][1] + "(" + tbGroup[i][0] + ")");

                    // A group belongs to a company when the company CODE contains the last
                    // character of the group CODE: group code "13" ends in "3", so it goes under
                    // company code "03" but not "12". Only attached groups get their parts loaded.
                    if(tbCompany[ParentNodeIndex][1].indexOf(tbGroup[i][0].substring(tbGroup[i][0].length()-1,tbGroup[i][0].length())) >= 0)
                    {
                        companyNode[ParentNodeIndex].add(groupNode[i]);
                        // groupNode is addressed by index, so getPartNode must run before the next
                        // company's call reallocates groupNode.
                        getPartNode(i, tbGroup[i][0]);
                    }
                }
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> getGroupNode method exception...\n" + e);
        }
    }


//============================================================================
    public final void getPartNode(int ParentNodeIndex, String GroupCode)
    {
        try
        {
            if(tbPart.length != 0)
            {
                partNode=new DefaultMutableTreeNode[tbPart.length];

                for(int i=0; i<partNode.length; i++)
                {
                    partNode[i] = new DefaultMutableTreeNode(tbPart[i][2] + "(" + tbPart[i][1] + ")");
                    // A part is attached when its ETCCODE equals the group CODE; unmatched part
                    // nodes are created but left out of the tree.
                    if(GroupCode.equals(tbPart[i][0]))
                    {
                        groupNode[ParentNodeIndex].add(partNode[i]);
                    }
                }
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> getPartNode method exception...\n" + e);
        }
    }
    
    
//============================================================================
    public final int[] getCodeType(String Code)
    {
        // Returns [0, 0] unless Code has exactly three characters.
        int[] codetype = new int[2];

        try
        {
            if(Code.length() == 3)
            {
                // The code itself fills the first slot with 0 in the second; a part match below
                // replaces this with [ETCCODE, CODE], so "105" matching a part row whose ETCCODE
                // is "10" gives [10, 105]. A non-numeric value throws, is logged, and the array as
                // filled so far is returned.
                codetype[0]=Integer.parseInt(Code);
                //파트 또는 그룹코드 체크----------------
                for(int i=0; i<tbPart.length; i++)
                {
                    if(Code.equals(tbPart[i][1]))
                    {
                        codetype[0]=Integer.parseInt(tbPart[i][0]);
                        codetype[1]=Integer.parseInt(Code);
                        break;
                    }
                }
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> getCodeType method exception\n" + e);
        }

        return codetype;
    }


    @Override
//============================================================================
    protected void processWindowEvent(WindowEvent WE)
    {
        //Window Event Override--------------------
        if(WE.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // Closing the window takes the same path as the cancel button, so MainPanel is
            // notified before the dialog is disposed.
            cancleButton.doClick();
        }
        else if(WE.getID() == WindowEvent.WINDOW_DEACTIVATED)
        {
            // Shows the dialog again whenever it loses activation, unless it has been disposed.
            if(isDisplayable()) setVisible(true);
        }
        // Called last so the default closing and activation handling still runs.
        super.processWindowEvent(WE);
    }

    @Override
    //============================================================================
    public void actionPerformed(ActionEvent AE)
    {
        // Stays -1 when nothing is selected, which keeps tp from being dereferenced below.
        int step = -1;

        try
        {
            //확인버튼클릭
            if(AE.getSource() == okButton)
            {
                TreePath tp = spAgentTree.getSelectionPath();
                if(tp != null)
                {
                    step = Util.getStep(tp.toString());
                }
                
                if(step == 3)
                {
                    String selectNode = tp.getLastPathComponent().toString();
                    // The two characters after the first "(" of the node label are sent, so label
                    // "Sales(105)" gives "10".
                    MainPanel.mainPanel.ActionGroupTransfer(tbRouter[0][1], selectNode.substring(selectNode.indexOf("(")+1, selectNode.indexOf("(")+3));
                    // Disposing makes isDisplayable false, which stops processWindowEvent from
                    // showing the dialog again on deactivation.
                    dispose();
                }
            }
            //취소버튼 클릭
            else if(AE.getSource() == cancleButton)
            {
                MainPanel.mainPanel.ActionGroupTransferCancle();
                dispose();
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]CtmpGroupList -> actionPerformed method execption\n" + e);
        }
    }

}
