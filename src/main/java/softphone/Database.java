/*
 * Runs SQL against a Microsoft SQL Server or Oracle database chosen by a provider code, opening a
 * new JDBC connection for every call and closing it before returning. The constructors only store
 * the provider, host, database name and credentials. GetConnectionString turns the stored host and
 * database into a JDBC URL, and both query methods call it with the stored provider.
 * ExecuteQueryToArray copies a whole result set into a String matrix, while ExecuteUpdate discards
 * the result; in both, errors are written to Debug instead of reaching the caller.
 */
package softphone;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import softphone.util.Debug;
import softphone.util.Util;

public final class Database
//============================================================================
{
    /**
     * Provider codes accepted by GetConnectionString; any other value, including the default 0,
     * produces no URL.
     */
    public static final int PROVIDER_MSSQL = 10;
    public static final int PROVIDER_ORACLE = 20;
    
    private String runClass;
    private int provider;
    private String hostname;
    private String database;
    private String username;
    private String password;


    public Database()
    //------------------------------------------------------------------------
    {
        try
        {
            // Set first so that log messages in this and the other constructor carry the class
            // name.
            runClass = this.getClass().getName();
            
            this.provider = 0;
            this.hostname = "";
            this.database = "";
            this.username = "";
            this.password = "";
        }
        catch(Throwable e)
        {
            Debug.write(runClass+".Database() constructor exception! -> " + e);
        }
    }


    /**
     * Calls the no-argument constructor first so runClass is set, then overwrites the empty
     * defaults with the given values without checking them.
     */
    public Database(int Provider, String Hostname, String databaseName, String Username, String Password)
    //----------------------------------------------------------------------
    {
        //Default Value Assign------------------
        this();
        
        //Value Assign--------------------------
        try
        {
            this.provider = Provider;
            this.hostname = Hostname;
            this.database = databaseName;
            this.username = Username;
            this.password = Password;
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]" + runClass + ".Database(String,String,String,String,String) constructor exception! -> " + e);
        }
    }


    /**
     * Provider Type 에 따른 Connection String 반환
     */
    public final String GetConnectionString(int ProviderType)
    //------------------------------------------------------------------------
    {
        String connectionString = "";

        try
        {
            // The driver class is loaded before the URL is assigned, so if it cannot be found the
            // exception is logged and the empty string is returned. An unknown ProviderType also
            // returns the empty string, which makes the later getConnection call fail.
            if(ProviderType == PROVIDER_MSSQL)
            {
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                connectionString = "jdbc:sqlserver://" + hostname + ":1433;" + "databasename=" + database;
            }
            else if(ProviderType == PROVIDER_ORACLE)
            {
                Class.forName("oracle.jdbc.driver.OracleDriver");
                // Oracle thin URL in host:port:SID form, with the port fixed in the string.
                connectionString = "jdbc:oracle:thin:@" + hostname + ":6351:" + database;
            }
        }
        catch(Throwable e)
        {
            Debug.write("[Exception]" + runClass + ".GetConnectionString(int) method exception! -> " + e);
        }

        return connectionString;
    }


    /**
     * Query 를 실행하고 결과값을 String두차원 배열객체로 반환
     */
    public final String[][] ExecuteQueryToArray(String SQL) throws SQLException
    //------------------------------------------------------------------------
    {
        Connection connection = null;
        Statement statement = null;
        ResultSet recordSet = null;
        String[][] Array = null;
        int columnCount = 0;
        int rowCount = 0;
        int rows = 0;
        int columnIndex = 0;

        try
        {
            // A fresh connection is opened for each query and closed in finally, so no connection
            // state survives between calls.
            connection = DriverManager.getConnection(this.GetConnectionString(this.provider), username, password);
            // A scrollable cursor is required because the row count is found by jumping to the
            // last row and back to the first.
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            recordSet = statement.executeQuery(SQL);

            //Setting Row Count-------------------------
            recordSet.last();
            // getRow on the last row is the total row count; with an empty result there is no
            // current row and getRow returns 0.
            rows = recordSet.getRow();


            // Moves back so the do-while starts on the first row; next() is called only after a
            // row is read, or the first row would be skipped.
            recordSet.first();
            //Recordset의 Row Count가 1이상인 경우만 배열 할당-
            if(rows != 0)
            {
                ResultSetMetaData metaData = recordSet.getMetaData();
                columnCount = metaData.getColumnCount();
                // Array indexes are zero-based while JDBC columns start at 1, hence columnIndex+1
                // below.
                Array = new String[rows][columnCount];

                do
                {
                   // Each cell is trimmed and passed through Util.in; a SQL NULL is stored as an
                   // empty string rather than null.
                   for(columnIndex=0; columnIndex<metaData.getColumnCount(); columnIndex++)
                   {
                       //문자열값 저장 시 좌우 공백 제거 실행------------------------
                       Array[rowCount][columnIndex] = (recordSet.getString(columnIndex+1)!=null ? Util.in(recordSet.getString(columnIndex+1).trim()) : "");
                   }
                   rowCount++;
                } while(recordSet.next());
            }
            else
            {
                // An empty result yields null, not a zero-length array, so a caller that reads
                // length must check for null first.
                Array = null;
            }
        }
        catch(Exception e)
        {
            // Rows read before the failure are still returned
            Debug.write("[Exception]" + runClass + ".ExecuteQueryToArray(String) method exception! -> " + e);
        }
        finally
        {
            try
            {
                if(recordSet != null) recordSet.close();
                if(statement != null) statement.close();
                if(connection != null) connection.close();
            }
            catch(Exception e)
            {
                Debug.write("[Exception]" + runClass + ".ExecuteQueryToArray(String) method finally exception! -> " + e);
            }
        }

        return Array;
    }
    
    
    /**
     * 업데이트쿼리를 실행하고 결과값을 반환하지 않음
     */
    public final void ExecuteUpdate(String SQL) throws SQLException
    //------------------------------------------------------------------------
    {
        Connection connection = null;
        Statement statement = null;
        
        try
        {
            connection = DriverManager.getConnection(this.GetConnectionString(this.provider), username, password);
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The affected row count is discarded and a failure is only logged, so the caller
            // cannot tell whether the update took effect.
            statement.executeUpdate(SQL);
        }
        catch(Exception e)
        {
            Debug.write("[Exception]" + runClass + ".ExecuteUpdate(String) method exception! -> " + e);
        }
        finally
        {
            try
            {
                if(statement != null) statement.close();
                if(connection != null) connection.close();
            }
            catch(Exception e)
            {
                Debug.write("[Exception]" + runClass + ".ExecuteUpdate(String) method finally exception! -> " + e);
            }
        }
    }

}
