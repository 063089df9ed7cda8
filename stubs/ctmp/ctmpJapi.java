package ctmp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CTI vendor's JNI wrapper (no vendor code). ctmpOpenServer connects over TCP to
 * the CTMP stand-in server (ctmp.CtmpServer) and writes a handle into gate[0]; every other call is
 * one request line to that server (tab-separated fields) answered by one reply line whose first
 * field is 1 (success) or 0 (refusal). Every call returns 1 on success and 0 on refusal or failure.
 */
public class ctmpJapi {

	private static final int EVENT_CTMPDOWN = 999;

	/** One opened server connection; gate handles index this list. */
	private static final class Link {
		Socket socket;
		BufferedReader in;
		PrintWriter out;
		boolean downReported;
	}

	private static final List<Link> links = new ArrayList<Link>();

	private static synchronized Link link(int gate) {
		return (gate >= 0 && gate < links.size()) ? links.get(gate) : null;
	}

	/** Sends one request and returns the reply's fields, or null when the server cannot be reached. */
	private static String[] request(int gate, Object... fields) {
		Link link = link(gate);
		if (link == null) return null;
		synchronized (link) {
			try {
				StringBuilder line = new StringBuilder();
				for (Object field : fields) {
					if (line.length() > 0) line.append('\t');
					line.append(field == null ? "" : String.valueOf(field).replace('\t', ' '));
				}
				link.out.print(line.append('\n'));
				link.out.flush();
				String reply = link.in.readLine();
				if (reply == null) throw new IOException("connection closed");
				return reply.split("\t", -1);
			} catch (IOException e) {
				try { link.socket.close(); } catch (IOException ignored) { }
				return null;
			}
		}
	}

	private static boolean ok(String[] reply) {
		return reply != null && reply[0].equals("1");
	}

	private static int result(String[] reply) {
		return ok(reply) ? 1 : 0;
	}

	public int ctmpOpenServer(int[] gate, int invokeID, ctmpOpenData openData, String serverIP,
			int portNumber, String networkType, String appName, int method, byte eMode) {
		try {
			Link link = new Link();
			link.socket = new Socket(serverIP, portNumber);
			link.in = new BufferedReader(new InputStreamReader(link.socket.getInputStream(), StandardCharsets.UTF_8));
			link.out = new PrintWriter(new OutputStreamWriter(link.socket.getOutputStream(), StandardCharsets.UTF_8));
			int handle;
			synchronized (ctmpJapi.class) {
				links.add(link);
				handle = links.size() - 1;
			}
			if (!ok(request(handle, "OPEN", openData.deviceDn, appName))) {
				link.socket.close();
				return 0;
			}
			gate[0] = handle;
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	public int ctmpCloseServer(int gate, int invokeID) {
		int rslt = result(request(gate, "CLOSE"));
		Link link = link(gate);
		if (link != null) {
			try { link.socket.close(); } catch (IOException ignored) { }
			link.downReported = true;
		}
		return rslt;
	}

	public int ctmpGetEvent(int gate, ctmpEventData eventData, int timeout) {
		Link link = link(gate);
		if (link == null) return 0;
		String[] reply = request(gate, "EVENT");
		if (reply == null) {
			synchronized (link) {
				if (link.downReported) return 0;
				link.downReported = true;
			}
			eventData.event = EVENT_CTMPDOWN;
			return 1;
		}
		if (!ok(reply)) return 0;
		eventData.event = Integer.parseInt(reply[1]);
		eventData.callRefId = Integer.parseInt(reply[2]);
		eventData.localConnState = Integer.parseInt(reply[3]);
		eventData.reasonCode = Integer.parseInt(reply[4]);
		eventData.monitorParty = reply[5];
		eventData.otherParty = reply[6];
		eventData.thirdParty = reply[7];
		eventData.calledParty = reply[8];
		eventData.UUI = reply[9];
		eventData.UEI.UEIData = reply[10];
		eventData.UEI.UEILen = reply[10].getBytes().length;
		return 1;
	}

	public int ctmpMonitorStart(int gate, int invokeID) {
		return result(request(gate, "MONSTART"));
	}

	public int ctmpMonitorStop(int gate, int invokeID) {
		return result(request(gate, "MONSTOP"));
	}

	public int ctmpSetFeatureAgentStatus(int gate, int invokeID, String device, int agentMode,
			String agentId, String partCd, String groupCd, int reasonCode, int method, ctmpPrivateData privateData) {
		return result(request(gate, "AGENT", device, agentMode, agentId, partCd, groupCd, reasonCode));
	}

	public int ctmpSetAgentFlag(int gate, int invokeID, int agentId, int waitTime) {
		return result(request(gate, "FLAG", agentId, waitTime));
	}

	public int ctmpQueryAgentStatusEx(int gate, int invokeID, int agentDN, int agentID, int[] outAgentID,
			int[] outAgentMode, int[] outAgentDN, int[] blendMode, int[] blockMode, int[] time, int[] type) {
		String[] reply = request(gate, "QUERY", agentDN, agentID);
		if (!ok(reply)) return 0;
		outAgentID[0] = Integer.parseInt(reply[1]);
		outAgentMode[0] = Integer.parseInt(reply[2]);
		outAgentDN[0] = Integer.parseInt(reply[3]);
		return 1;
	}

	public int ctmpAgentReadyGet(int gate, int invokeID, short groupCd, short partCd, short maxCount,
			ctmpReadyAgent readyAgent, int[] readyCount) {
		String[] reply = request(gate, "READY", groupCd, partCd, maxCount);
		if (!ok(reply)) return 0;
		int count = Math.min(Integer.parseInt(reply[1]), readyAgent.agentId.length);
		for (int i = 0; i < count; i++) {
			readyAgent.agentId[i] = Integer.parseInt(reply[2 + i * 2]);
			readyAgent.deviceDN[i] = reply[3 + i * 2];
		}
		readyCount[0] = count;
		return 1;
	}

	public int ctmpMakeCall(int gate, int invokeID, String callingDevice, String calledDevice, String uui,
			String accountCode, String authCode, ctmpConnectionID newCall, ctmpUEI uei, ctmpCI ci,
			ctmpPrivateData privateData) {
		String[] reply = request(gate, "MAKE", calledDevice, uui, uei.UEIData);
		if (!ok(reply)) return 0;
		newCall.callID = Integer.parseInt(reply[1]);
		newCall.deviceID = callingDevice;
		return 1;
	}

	public int ctmpAnswerCall(int gate, int invokeID, ctmpConnectionID call, ctmpPrivateData privateData) {
		return result(request(gate, "ANSWER", call.callID));
	}

	public int ctmpClearConnection(int gate, int invokeID, ctmpConnectionID call, ctmpPrivateData privateData) {
		return result(request(gate, "CLEAR", call.callID));
	}

	public int ctmpHoldCall(int gate, int invokeID, ctmpConnectionID call, int reserved, ctmpPrivateData privateData) {
		return result(request(gate, "HOLD", call.callID));
	}

	public int ctmpRetrieveCall(int gate, int invokeID, ctmpConnectionID call, ctmpPrivateData privateData) {
		return result(request(gate, "RETRIEVE", call.callID));
	}

	public int ctmpConsultationCall(int gate, int invokeID, ctmpConnectionID activeCall, String calledDevice,
			int status, String uui, String accountCode, String authCode, int[] newCall, ctmpUEI uei, ctmpCI ci,
			ctmpPrivateData privateData) {
		String[] reply = request(gate, "CONSULT", activeCall.callID, calledDevice, uui, uei.UEIData);
		if (!ok(reply)) return 0;
		newCall[0] = Integer.parseInt(reply[1]);
		return 1;
	}

	public int ctmpReconnectCall(int gate, int invokeID, ctmpConnectionID heldCall, ctmpConnectionID activeCall,
			ctmpPrivateData privateData) {
		return result(request(gate, "RECONNECT", heldCall.callID, activeCall.callID));
	}

	public int ctmpTransferCall(int gate, int invokeID, ctmpConnectionID heldCall, ctmpConnectionID activeCall,
			ctmpConnectionID resultCall, ctmpConnectionList list, ctmpPrivateData privateData) {
		return joined(request(gate, "TRANSFER", heldCall.callID, activeCall.callID), resultCall);
	}

	public int ctmpConferenceCall(int gate, int invokeID, ctmpConnectionID heldCall, ctmpConnectionID activeCall,
			ctmpConnectionID resultCall, ctmpConnectionList list, ctmpPrivateData privateData) {
		return joined(request(gate, "CONFERENCE", heldCall.callID, activeCall.callID), resultCall);
	}

	private static int joined(String[] reply, ctmpConnectionID resultCall) {
		if (!ok(reply)) return 0;
		resultCall.callID = Integer.parseInt(reply[1]);
		resultCall.deviceID = reply[2];
		return 1;
	}

	public int ctmpOneStepTransfer(int gate, int invokeID, ctmpConnectionID activeCall, String calledDevice,
			String uui, int[] newCall, ctmpUEI uei, ctmpCI ci, ctmpPrivateData privateData) {
		String[] reply = request(gate, "ONESTEP", activeCall.callID, calledDevice, uui, uei.UEIData);
		if (!ok(reply)) return 0;
		newCall[0] = Integer.parseInt(reply[1]);
		return 1;
	}

	public int ctmpSendDTMF(int gate, int invokeID, ctmpConnectionID call, String digits, int toneDuration,
			int pauseDuration) {
		return result(request(gate, "DTMF", call.callID, digits));
	}
}
