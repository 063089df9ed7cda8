/*
 * Client for a TCP control protocol where each request is a single command byte, sometimes
 * followed by NUL-terminated strings, and most replies are a single result byte, with a
 * NUL-terminated text reason after a zero. One socket is held in a field and opened lazily: the
 * send methods connect when it is null, and any I/O error closes and nulls it so that a later call
 * reconnects. Most public operations send their command, reconnect and resend once if that write
 * fails, then read the result. The last error or server reply text lives in one field that callers
 * read afterwards. Changing the address or port closes the current connection first.
 */
package usd.vlapi;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class VLCmd {
    /**
     * Command codes, each written as one byte ahead of any string arguments.
     */
    final   byte    cmdClose                = 0x02;
    final   byte    cmdLogin                = 0x10;
    final   byte    cmdLogout               = 0x11;
    final   byte    cmdLoginEx              = 0x12;
    final   byte    cmdLogoutEx             = 0x13;
    final   byte    cmdSessionOpen          = 0x20;
    final   byte    cmdSessionClose         = 0x21;
    final   byte    cmdSessionCancel        = 0x22;
    final   byte    cmdSessionOpenEx        = 0x23;
    final   byte    cmdSessionCloseEx       = 0x24;
    final   byte    cmdSessionCancelEx      = 0x25;
    final   byte    cmdRecStart             = 0x30;
    final   byte    cmdRecStop              = 0x31;
    final   byte    cmdRecStartEx           = 0x34;
    final   byte    cmdRecStopEx            = 0x35;
    final   byte    cmdFieldUpdate          = 0x42;
    final   byte    cmdFieldUpdateEx        = 0x43;
    final   byte    cmdGetStatus            = 0x50;
    final   byte    cmdString               = 0x70;

    /**
     * Bit masks tested against the byte that getStatus returns.
     */
    final   byte    statusLogin             = 0x0001;
    final   byte    statusSessionOpened     = 0x0002;
    final   byte    statusRecording         = 0x0004;

    /**
     * Null means no connection is open; the send methods open one on demand.
     */
    private Socket socket = null;
    /**
     * Holds both local error text and server replies; getLastErrMsg and getLastMsg return the same
     * value.
     */
    private String sErrMsg = "";
    private String sAddress;
    /**
     * Stores the user-facing port plus 4, and the socket connects to the stored value, so the
     * default 7000 connects to port 7004.
     */
    private int port;

	/**
	 * Both setters call close first, which does nothing here because no socket exists yet.
	 */
	public VLCmd() {
        setAddress("127.0.0.1");
		setPort(7000);
    }

	@Override
	public void finalize() {
		close();
	}

    protected void clearErrMsg() {
        sErrMsg = "";
    }

    public String getAddress() { return sAddress; }
    /**
     * Closing first means the next command connects to the new address instead of reusing the old
     * connection.
     */
    public void setAddress(String sNewAddress) {
		close();
		sAddress = sNewAddress;
	}

	public int getPort() { return port - 4; }
    /**
     * Returns the previous user-facing port. The first call, from the constructor, finds the field
     * at 0 and so returns -4.
     */
    public int setPort(int newPort) {
        close();
        int old = this.port;
        this.port = newPort + 4;
        return old - 4;
    }

    public String getLastErrMsg() { return sErrMsg; }

    /**
     * On failure the field is left null and the message gets a 503 prefix, which sendCmd(String)
     * later reads as its code.
     */
    public boolean connect() {
        try {
            this.socket = new Socket(sAddress, port);
            return true;
		} catch (IOException e) {
            this.socket = null;
            sErrMsg = "503 Error : " + e;
            return false;
		}
    }

    public void close() {
        if (this.socket != null) {
            // The close command is sent before the connection is closed and dropped.
            sendCommand(cmdClose);
            // If the close command could not be written, sendCommand has already dropped the
            // socket, and dropSocket then finds it null.
            dropSocket();
        }
    }

    // Closes the connection and drops it, so the next command connects anew.
    private void dropSocket() {
        try {
            if (this.socket != null) this.socket.close();
        } catch (IOException e) {
            // the connection is gone either way
        }
        this.socket = null;
    }

    /**
     * Connects first if no socket is held. An I/O error drops the socket, so a caller's second
     * attempt goes through connect again.
     */
    protected boolean sendCommand(byte cmd) {
        try {
            if (this.socket == null) {
                if (connect() == false) {
                    return false;
                }
            }
            OutputStream os = this.socket.getOutputStream();
            byte[] buffer = new byte[1];
            buffer[0] = cmd;
            os.write(buffer);
            return true;
        } catch (IOException e) {
            dropSocket();
            sErrMsg = "503 Error : " + e;
            return false;
        }
    }

    protected boolean sendString(String string) {
        try {
            if (this.socket == null) {
                if (connect() == false) {
                    return false;
                }
            }
            OutputStream os = this.socket.getOutputStream();
            // getBytes uses the platform default charset, and the zero byte written after it is
            // the terminator the reader stops at.
            byte[] buffer = string.getBytes();
            os.write(buffer);
            buffer = new byte[1];
            buffer[0] = 0;
            os.write(buffer);
            return true;
        } catch (IOException e) {
            dropSocket();
            sErrMsg = "503 Error : " + e;
            return false;
        }
    }

    /**
     * Returns 0 both for a failure reply and for a missing socket or I/O error (the end of the
     * stream included). After an error the socket is dropped, so callers read a refusal's reason
     * only while the socket is still there. Unlike the send methods, it does not reconnect when
     * there is no socket.
     */
    protected byte recvResult() {
        try {
            if (this.socket == null) {
                return 0;
            }
            InputStream is = this.socket.getInputStream();
            byte[] buffer = new byte[1];
            if (is.read(buffer) < 0) throw new EOFException();
            return buffer[0];
        } catch (IOException e) {
            dropSocket();
            sErrMsg = "Error : " + e;
            return 0;
        }
    }

    /**
     * Unlike recvResult, this connects when no socket is held, so the refusal paths below call it
     * only while a socket exists.
     */
    protected String recvString() {
        try {
            if (this.socket == null) {
                if (connect() == false) {
                    return null;
                }
            }
            InputStream is = this.socket.getInputStream();
            byte[] temp = new byte[1];
            // Reads one byte at a time until a NUL or 256 bytes. The last slot is forced to 0, so
            // at most 255 bytes carry text. Only the bytes before the first NUL become the String.
            byte[] buffer = new byte[256];
            for (int i = 0; i < 256; i++) {
                if (is.read(temp) < 0) throw new EOFException();
                buffer[i] = temp[0];
                if (temp[0] == 0) {
                    break;
                }
            }
            buffer[255] = 0;
            int length = 0;
            while (buffer[length] != 0) length++;
            // new String also uses the platform default charset, which matches how sendString
            // encodes.
            return new String(buffer, 0, length);
        } catch (IOException e) {
            dropSocket();
            sErrMsg = "503 Error : " + e;
            return null;
        }
    }

    /**
     * Any failure yields 0, so every status check below then reports false.
     */
    protected byte getStatus() {
        if (sendCommand(cmdGetStatus) == false) {
            if (connect() == false) {
                return 0;
            }
            if (sendCommand(cmdGetStatus) == false) {
                return 0;
            }
        }
        return recvResult();
    }

    public boolean isLogin() {
        // For example, a status of 0x05 has bits 1 and 4 set, so isLogin and isRecording are true
        // and isSessionOpened is false.
        if ((getStatus() & statusLogin) == statusLogin) {
            return true;
        }
        return false;
    }

    public boolean isSessionOpened() {
        if ((getStatus() & statusSessionOpened) == statusSessionOpened) {
            return true;
        }
        return false;
    }

    public boolean isRecording() {
        if ((getStatus() & statusRecording) == statusRecording) {
            return true;
        }
        return false;
    }

    /**
     * Sends the plain login code and both strings but reads no reply byte, so true only means that
     * the command and both strings were written.
     */
    public boolean loginWithUpdate(String sUserID, String sPassword) {
        if (sendCommand(cmdLogin) == false) {
            // The failed send already dropped the socket, so connect opens a fresh one before the
            // single resend.
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdLogin) == false) {
                return false;
            }
        }

        if (sendString(sUserID) == false) {
            return false;
        }
        if (sendString(sPassword) == false) {
            return false;
        }

        return true;
    }

    /**
     * Sends the same sequence as loginWithUpdate but with the extended code, and the reply byte
     * decides the outcome.
     */
    public boolean login(String sUserID, String sPassword) {
        if (sendCommand(cmdLoginEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdLoginEx) == false) {
                return false;
            }
        }

        if (sendString(sUserID) == false) {
            return false;
        }
        if (sendString(sPassword) == false) {
            return false;
        }

        // A zero result on a live connection means refusal; the server then sends a text reason,
        // which is read into the last message. A lost connection keeps its error as the message.
        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    /**
     * The session and recording methods share this shape: one extended command byte, one resend
     * after reconnecting, then a result byte where any nonzero value counts as success.
     */
    public boolean logout() {
        if (sendCommand(cmdLogoutEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdLogoutEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    public boolean sessionOpen() {
        if (sendCommand(cmdSessionOpenEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdSessionOpenEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    public boolean sessionCancel() {
        if (sendCommand(cmdSessionCancelEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdSessionCancelEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    public boolean sessionClose() {
        if (sendCommand(cmdSessionCloseEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdSessionCloseEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    public boolean recStart() {
        if (sendCommand(cmdRecStartEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdRecStartEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    public boolean recStop() {
        if (sendCommand(cmdRecStopEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdRecStopEx) == false) {
                return false;
            }
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    /**
     * The field name and value go as two NUL-terminated strings between the command byte and the
     * read of the result.
     */
    public boolean fieldUpdate(String sName, String sData) {
        if (sendCommand(cmdFieldUpdateEx) == false) {
            if (connect() == false) {
                return false;
            }
            if (sendCommand(cmdFieldUpdateEx) == false) {
                return false;
            }
        }

        if (sendString(sName) == false) {
            return false;
        }
        if (sendString(sData) == false) {
            return false;
        }

        byte result = recvResult();
        if (result == 0) {
            if (this.socket != null) sErrMsg = "Received error message : " + recvString();
            return false;
        }

        return true;
    }

    /**
     * ADDR and PORT, matched on the first four characters in any case, change local settings
     * without contacting the server. Anything else, including text shorter than four characters,
     * goes to the server as a string command, and its text reply becomes the last message.
     */
    public boolean sendCmd(String sCommand, boolean bRetry) {
        clearErrMsg();

        if (sCommand.length() > 3) {
            String sCmd = sCommand.substring(0, 4).toUpperCase();
            if (sCmd.compareTo("ADDR") == 0) {
                try {
                    if (sCommand.length() > 5) {
                        setAddress(sCommand.substring(5));
                        sErrMsg = "200 Success. set " + getAddress();
                        return true;
                    }
                    sErrMsg = "501 Invalid paramters";
                } catch (IndexOutOfBoundsException e) {
                    sErrMsg = "501 Invalid paramters " + e;
                }
                return false;
            } else if (sCmd.compareTo("PORT") == 0) {
                try {
                    // "PORT 7000" yields 7000, which is stored as 7004 and reported as "set 7000".
                    // A bare "PORT" throws in substring and non-numeric text throws in valueOf,
                    // and both give 501.
                    String sParam = sCommand.substring(5);
                    setPort(Integer.valueOf(sParam));
                    sErrMsg = "200 Success. set " + String.valueOf(getPort());
                    return true;
                } catch (IndexOutOfBoundsException e) {
                    sErrMsg = "501 Invalid paramters " + e;
                } catch (NumberFormatException e) {
                    sErrMsg = "501 Invalid paramters " + e;
                }
                return false;
            }
        }

        // On the first failure the whole command is sent again with bRetry true. The failing call
        // dropped the socket, so the retry's sendCommand reconnects. A second failure returns
        // false and leaves the error message in place.
        if (sendCommand(cmdString) == false) {
            if (bRetry == true) {
                return false;
            }
            return sendCmd(sCommand, true);
        }

        if (sendString(sCommand) == false) {
            if (bRetry == true) {
                return false;
            }
            return sendCmd(sCommand, true);
        }
        String sMsg = recvString();
        if (sMsg == null) {
            if (bRetry == true) {
                return false;
            }
            return sendCmd(sCommand, true);
        }

        // The server's reply replaces the message, so getLastMsg returns it and sendCmd(String)
        // takes its code from it.
        sErrMsg = sMsg;
        return true;
    }

    /**
     * Parses the first three characters of the last message: 200 for a local setting, 501 for bad
     * parameters, 503 after a connection or I/O failure, or whatever code the server reply begins
     * with. A message shorter than three characters throws in substring, and one that does not
     * start with three digits throws in valueOf.
     */
    public int sendCmd(String sCommand) {
        sendCmd(sCommand, false);
        return Integer.valueOf(sErrMsg.substring(0, 3));
    }

    /**
     * Returns the same field as getLastErrMsg, which after a successful sendCmd holds the server's
     * reply and not an error.
     */
    public String getLastMsg() {
        return sErrMsg;
    }
}
