package ctmp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CTMP server, the CTI server that commands the telephone switch; no telephony.
 * It keeps the devices that opened it (ctmpJapi), their agents and calls, and queues their events.
 * Its console (stdin, or {@link #console(String)}) plays the outside world:
 * {@code call <from> <device>}, {@code answer <number>}, {@code hangup <number>}.
 * Anything dialled that is not an opened device is an outside party.
 * Usage: java -cp target/classes ctmp.CtmpServer [port]   (default 9500)
 */
public class CtmpServer {

	static final int HELD = 4, CONNECTED = 3, ALERTING = 2, NULL = 0;

	/** A device that opened the server, with the agent logged in on it. */
	static final class Device {
		String dn;
		Socket link;
		boolean monitored;
		Deque<String> events = new ArrayDeque<String>();
		String agentId = "", groupCd = "", partCd = "";
		int agentMode = 1, reason;
	}

	/** A call: its parties, in the order they joined, with their connection states. */
	static final class Call {
		int id;
		String calling;
		String uui = "", uei = "";
		Map<String, Integer> parties = new LinkedHashMap<String, Integer>();
	}

	private final ServerSocket serverSocket;
	private final Thread acceptor;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
	private int nextCallId = 1000;

	public CtmpServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(this::accept, "ctmp-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		System.out.println("CTMP stand-in server on 127.0.0.1:" + port + " - call <from> <device> | answer <number> | hangup <number>");
	}

	public static void main(String[] args) throws Exception {
		CtmpServer server = new CtmpServer(args.length > 0 ? Integer.parseInt(args[0]) : 9500);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = console.readLine()) != null; ) {
			if (!line.trim().isEmpty()) System.out.println(server.console(line));
		}
		server.stop();
	}

	/**
	 * Stops the server and drops every connection, as a server going away does. Returns once the
	 * port is free: the socket is released only when the blocked accept() has returned.
	 */
	public synchronized void stop() throws IOException, InterruptedException {
		serverSocket.close();
		for (Device device : devices.values()) {
			if (device.link != null) device.link.close();
		}
		acceptor.join();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread worker = new Thread(() -> serve(socket), "ctmp-link");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		Device device = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.split("\t", -1);
				String reply;
				synchronized (this) {
					if (f[0].equals("OPEN")) {
						device = open(f[1], socket);
						reply = device == null ? "0" : "1";
					} else if (device == null) {
						reply = "0";
					} else {
						reply = handle(device, f);
					}
				}
				if (!f[0].equals("EVENT")) System.out.println("<- " + line.replace('\t', ' ') + "  => " + reply.replace('\t', ' '));
				out.println(reply);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (this) {
				if (device != null && device.link == socket) {
					device.link = null;
					device.monitored = false;
					device.events.clear();
				}
			}
			try { socket.close(); } catch (IOException ignored) { }
		}
	}

	private Device open(String dn, Socket socket) {
		if (dn == null || dn.isEmpty()) return null;
		Device device = devices.get(dn);
		if (device == null) {
			device = new Device();
			device.dn = dn;
			devices.put(dn, device);
		}
		device.link = socket;
		return device;
	}

	private Device opened(String number) {
		Device device = devices.get(number);
		return device != null && device.link != null ? device : null;
	}

	private String handle(Device dev, String[] f) {
		switch (f[0]) {
			case "EVENT":
				return dev.events.isEmpty() ? "0" : "1\t" + dev.events.poll();
			case "CLOSE":
				dev.monitored = false;
				return "1";
			case "MONSTART":
				dev.monitored = true;
				return "1";
			case "MONSTOP":
				dev.monitored = false;
				dev.events.clear();
				return "1";
			case "AGENT":
				return agentStatus(dev, Integer.parseInt(f[2]), f[3], f[4], f[5], Integer.parseInt(f[6]));
			case "FLAG":
				return agentById(f[1]) != null ? "1" : "0";
			case "QUERY":
				return query(Integer.parseInt(f[1]), f[2]);
			case "READY":
				return readyAgents(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]));
			case "MAKE": {
				Call call = makeCall(dev.dn, f[1], f[2], f[3]);
				return call == null ? "0" : "1\t" + call.id;
			}
			case "CONSULT": {
				Call active = callOf(dev, f[1], CONNECTED);
				if (active == null || f[2].isEmpty() || f[2].equals(dev.dn)) return "0";
				setState(active, dev.dn, HELD, 8);
				Call call = makeCall(dev.dn, f[2], f[3], f[4]);
				return "1\t" + call.id;
			}
			case "ANSWER": {
				Call call = callOf(dev, f[1], ALERTING);
				if (call == null) return "0";
				answer(call, dev.dn);
				return "1";
			}
			case "CLEAR": {
				Call call = callOf(dev, f[1], -1);
				if (call == null) return "0";
				leave(call, dev.dn);
				return "1";
			}
			case "HOLD": {
				Call call = callOf(dev, f[1], CONNECTED);
				if (call == null) return "0";
				setState(call, dev.dn, HELD, 8);
				return "1";
			}
			case "RETRIEVE": {
				Call call = callOf(dev, f[1], HELD);
				if (call == null) return "0";
				setState(call, dev.dn, CONNECTED, 12);
				return "1";
			}
			case "RECONNECT": {
				Call held = callOf(dev, f[1], HELD);
				if (held == null) return "0";
				Call active = callOf(dev, f[2], -1);
				if (active != null) leave(active, dev.dn);
				setState(held, dev.dn, CONNECTED, 12);
				return "1";
			}
			case "TRANSFER":
			case "CONFERENCE": {
				Call held = callOf(dev, f[1], HELD);
				Call active = callOf(dev, f[2], -1);
				if (held == null || active == null || held == active) return "0";
				return join(dev.dn, held, active, f[0].equals("TRANSFER"));
			}
			case "ONESTEP": {
				Call call = callOf(dev, f[1], -1);
				if (call == null || f[2].isEmpty() || call.parties.containsKey(f[2])) return "0";
				call.parties.remove(dev.dn);
				call.parties.put(f[2], ALERTING);
				call.uui = f[3];
				call.uei = f[4];
				emit(dev, 14, call, NULL, f[2], call.calling, f[2]);
				Device target = opened(f[2]);
				if (target != null) emit(target, 4, call, ALERTING, call.calling, call.calling, f[2]);
				return "1\t" + call.id;
			}
			case "DTMF":
				return callOf(dev, f[1], -1) != null ? "1" : "0";
			default:
				return "0";
		}
	}

	/** The console plays the outside world; returns what it did. */
	public synchronized String console(String line) {
		String[] f = line.trim().split("\\s+");
		if (f[0].equals("call") && f.length == 3) {
			if (opened(f[2]) == null) return "no opened device " + f[2];
			Call call = newCall(f[1], "", "");
			call.parties.put(f[1], CONNECTED);
			call.parties.put(f[2], ALERTING);
			emit(opened(f[2]), 4, call, ALERTING, f[1], f[1], f[2]);
			return "call " + call.id + ": " + f[1] + " rings " + f[2];
		}
		if ((f[0].equals("answer") || f[0].equals("hangup")) && f.length == 2 && opened(f[1]) == null) {
			for (Call call : new ArrayList<Call>(calls.values())) {
				Integer state = call.parties.get(f[1]);
				if (f[0].equals("answer") && state != null && state == ALERTING) {
					answer(call, f[1]);
					return "call " + call.id + ": " + f[1] + " answered";
				}
				if (f[0].equals("hangup") && state != null) {
					leave(call, f[1]);
					return "call " + call.id + ": " + f[1] + " hung up";
				}
			}
			return "no call for " + f[1];
		}
		return "usage: call <from> <device> | answer <number> | hangup <number>  (outside numbers only)";
	}

	private String agentStatus(Device dev, int mode, String agentId, String partCd, String groupCd, int reason) {
		boolean loggedOn = dev.agentMode != 1;
		if (mode == 0) {
			Device other = agentById(agentId);
			if (loggedOn || agentId.isEmpty() || other != null) return "0";
			dev.agentId = agentId;
			dev.partCd = partCd;
			dev.groupCd = groupCd;
		} else if (!loggedOn || (mode != 1 && mode != 2 && mode != 3 && mode != 5)) {
			return "0";
		}
		dev.agentMode = mode;
		dev.reason = mode == 2 ? reason : 0;
		int[] events = {201, 202, 203, 204, 0, 206};
		emit(dev, events[mode], null, NULL, "", "", "");
		return "1";
	}

	private Device agentById(String agentId) {
		for (Device device : devices.values()) {
			if (device.agentMode != 1 && device.agentId.equals(agentId)) return device;
		}
		return null;
	}

	private String query(int agentDN, String agentId) {
		for (Device device : devices.values()) {
			boolean match = agentDN != 0 ? device.dn.equals(String.valueOf(agentDN)) : device.agentId.equals(agentId);
			if (match && device.agentMode != 1) return "1\t" + device.agentId + "\t" + device.agentMode + "\t" + device.dn;
		}
		return "0";
	}

	private String readyAgents(int groupCd, int partCd, int max) {
		StringBuilder list = new StringBuilder();
		int count = 0;
		for (Device device : devices.values()) {
			if (count < max && device.agentMode == 3 && device.groupCd.equals(String.valueOf(groupCd))
					&& (partCd == 0 || device.partCd.equals(String.valueOf(partCd)))) {
				list.append('\t').append(device.agentId).append('\t').append(device.dn);
				count++;
			}
		}
		return "1\t" + count + list;
	}

	private Call newCall(String calling, String uui, String uei) {
		Call call = new Call();
		call.id = nextCallId++;
		call.calling = calling;
		call.uui = uui;
		call.uei = uei;
		calls.put(call.id, call);
		return call;
	}

	private Call makeCall(String calling, String called, String uui, String uei) {
		if (called.isEmpty() || called.equals(calling)) return null;
		Call call = newCall(calling, uui, uei);
		call.parties.put(calling, CONNECTED);
		call.parties.put(called, ALERTING);
		emit(devices.get(calling), 4, call, CONNECTED, called, calling, called);
		Device target = opened(called);
		if (target != null) emit(target, 4, call, ALERTING, calling, calling, called);
		return call;
	}

	/** The call with this id in which the device is, in the given state (-1: any). */
	private Call callOf(Device dev, String callId, int state) {
		Call call = calls.get(Integer.valueOf(callId));
		if (call == null) return null;
		Integer own = call.parties.get(dev.dn);
		return own != null && (state < 0 || own == state) ? call : null;
	}

	private void answer(Call call, String party) {
		call.parties.put(party, CONNECTED);
		for (String member : call.parties.keySet()) {
			Device device = opened(member);
			if (device != null) emit(device, 6, call, call.parties.get(member), party, call.calling, party);
		}
	}

	private void setState(Call call, String party, int state, int event) {
		call.parties.put(party, state);
		for (String member : call.parties.keySet()) {
			Device device = opened(member);
			if (device != null) emit(device, event, call, call.parties.get(member), party, call.calling, member);
		}
	}

	/** A party leaves; with fewer than two left the call ends for all. */
	private void leave(Call call, String party) {
		List<String> before = new ArrayList<String>(call.parties.keySet());
		call.parties.remove(party);
		boolean ended = call.parties.size() < 2;
		if (ended) calls.remove(call.id);
		for (String member : before) {
			Device device = opened(member);
			int state = ended || member.equals(party) ? NULL : call.parties.get(member);
			if (device != null) emit(device, 3, call, state, party, "", "");
		}
	}

	/** Transfer or conference: the active call's other parties move into the held call. */
	private String join(String dn, Call held, Call active, boolean transfer) {
		String consulted = "";
		for (Map.Entry<String, Integer> party : active.parties.entrySet()) {
			if (party.getKey().equals(dn)) continue;
			if (consulted.isEmpty()) consulted = party.getKey();
			held.parties.put(party.getKey(), party.getValue());
		}
		calls.remove(active.id);
		List<String> concerned = new ArrayList<String>(held.parties.keySet());
		if (transfer) {
			held.parties.remove(dn);
		} else {
			held.parties.put(dn, CONNECTED);
		}
		for (String member : concerned) {
			Device device = opened(member);
			Integer state = held.parties.get(member);
			if (device == null) continue;
			if (transfer) emit(device, 14, held, state == null ? NULL : state, dn, held.calling, consulted);
			else emit(device, 2, held, state, dn, held.calling, member);
		}
		return "1\t" + held.id + "\t" + (transfer ? consulted : dn);
	}

	/** Queues an event for a monitored device: event, callRefId, localConnState, reasonCode, parties, UUI, UEI. */
	private void emit(Device device, int event, Call call, int state, String other, String third, String called) {
		if (device == null || !device.monitored) return;
		String line = event + "\t" + (call == null ? 0 : call.id) + "\t" + state + "\t" + (event == 203 ? device.reason : 0)
				+ "\t" + device.dn + "\t" + other + "\t" + third + "\t" + called
				+ "\t" + (call == null ? "" : call.uui) + "\t" + (call == null ? "" : call.uei);
		device.events.add(line);
		System.out.println("-> " + device.dn + " event " + line.replace('\t', ' '));
	}
}
