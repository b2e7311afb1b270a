package cip.qt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

//
// JniNativeQtApi (JniNativeQtApi.java)
//
// Stand-in for the phone's Qt screen (JNI into the native Qt UI on the phone).
// It keeps each page's state (title, prompt, input, items, selection), the softkey
// bar, the header, the line keys and the call sessions, and prints the page in focus
// as plain text on standard output whenever it changes (the call pages with their
// line keys; a session as name, number, call state and timer).
//

public class JniNativeQtApi
{
	// One page of the screen, named by its page id
	private static class Page
	{
		String title, subTitle, prompt;
		// The page's main values (a slider's level, a record's name and numbers), shown under the prompt
		String[] preserve = new String[4];
		Map<String, Object> input;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int selFirst = -1, selLast = -1;
		// The page's video window: the far end's picture and the self view
		Map<String, Object> video = new HashMap<String, Object>();
	}

	private static final Map<String, Page> pages = new HashMap<String, Page>();
	// The line keys (the buttons beside the call pages, "CallUi" and "NewCall"), and the call states a session shows
	private static List<Map<String, Object>> lineKeys = new ArrayList<Map<String, Object>>();
	private static final List<String> linePages = Arrays.asList("CallUi", "NewCall");
	private static final String[] callStates = { "", "", "off hook", "dialing", "proceeding", "ringing out", "ringing",
		"connected", "remote in use", "on hold", "remote hold", "claimed", "hold reverted", "whisper", "park reverted", "parked" };
	// Pages shown, the last one is in focus
	private static final List<String> focus = new ArrayList<String>();
	// Line label, DN, DN info, label, prompt, sub prompt, text, date, time
	private static final String[] header = new String[9];
	private static String timeDate, toast, sessionPage;
	private static int toastId;
	private static String[] skLabel = new String[0];
	private static boolean[] skEnabled = new boolean[0], skVisible = new boolean[0];
	// First softkey shown when there are more than four (three a page, the fourth key is "more")
	private static int skFirst;
	private static boolean skBar = true;
	private static String printed = "";
	private static boolean pending;
	private static final Timer timer = new Timer("QtScreen", true);
	// JSON text being read and the reading position
	private static String src;
	private static int at;

	// Page state

	public static synchronized int setTitle(String page, String title) { page(page).title = title; return changed(); }
	public static synchronized int setSubTitle(String page, String subTitle) { page(page).subTitle = subTitle; return changed(); }
	public static synchronized int setPrompt(String page, String prompt) { page(page).prompt = prompt; return changed(); }

	public static synchronized int setInput(String page, String input)
	{
		List<Map<String, Object>> l = items(input);
		page(page).input = l.isEmpty() ? null : l.get(0);
		// the contacts list of the page hears the search text
		for (Map<String, Object> m : l)
			cip.dir.ContactsDirectory.search(page, m.get("value") == null ? "" : m.get("value").toString(), String.valueOf(m.get("inputMode")));
		return changed();
	}

	public static synchronized String getPageInfo(String page, int infoType)
	{
		Page p = page(page);
		return infoType == 1 ? p.title : infoType == 2 ? p.prompt : infoType == 3 ? timeDate : null;
	}

	public static synchronized int setSelectedIndex(String page, int index) { return select(page(page), index, index); }

	// All items are visible: the first is 0, the last is the count less one (-1 when empty)
	public static synchronized int getFirstOrLastVisibleIndex(String page, boolean findLastIndex)
	{
		int n = page(page).items.size();
		return findLastIndex ? n - 1 : Math.min(0, n - 1);
	}

	public static synchronized int isReachEdge(String page, boolean reachTop)
	{
		Page p = page(page);
		return (reachTop ? p.selFirst <= 0 : p.selLast >= p.items.size() - 1) ? 1 : 0;
	}

	// List items

	public static synchronized int setListItems(String page, int[] indexes, int[] types, String[] ids, Object[] data, boolean[] enabled, boolean[] editable)
	{
		return list(page, ids, data, enabled);
	}

	public static synchronized int replaceListItems(String page, int[] indexes, int[] types, String[] labels, String[] labelvalues, Object[] data, boolean[] enabled, boolean[] editable)
	{
		return list(page, labels, labelvalues, enabled);
	}

	public static synchronized int setListItem(String page, int index, int type, String label, Object value, boolean enabled, boolean editable)
	{
		Page p = page(page);
		if (index < p.items.size())
			p.items.set(index, item(label, value, enabled));
		else
			p.items.add(item(label, value, enabled));
		return changed();
	}

	// The item comes as its JSON object; index -1 (or beyond the end) adds it last
	public static synchronized int addListItemByIndex(String page, String itemId, int index)
	{
		Page p = page(page);
		for (Map<String, Object> m : items(itemId))
			p.items.add(index >= 0 && index <= p.items.size() ? index++ : p.items.size(), m);
		return changed();
	}

	public static synchronized int delListItem(String page, int index, String itemId)
	{
		Page p = page(page);
		int i = find(p, itemId) >= 0 ? find(p, itemId) : index;
		if (i >= 0 && i < p.items.size())
			p.items.remove(i);
		return changed();
	}

	// An array sets the whole list; an object updates the item it names
	public static synchronized int setData2Qt(String page, String data)
	{
		return data != null && data.trim().startsWith("[") ? replaceData2Qt(page, data) : update(page, -1, data);
	}

	public static synchronized int replaceData2Qt(String page, String data) { page(page).items = items(data); return changed(); }
	public static synchronized int updateListItems(String page, int updateType, String data) { return update(page, updateType, data); }
	public static synchronized int updateSessions(String page, String info) { return update(page, -1, info); }

	// Call sessions are the items of the call page; the "selected" ones are the selection
	public static synchronized int replaceSessions(String page, String info)
	{
		Page p = page(page);
		int first = -1, last = -1;
		p.items = items(info);
		for (int i = 0; i < p.items.size(); i++)
		{
			if ("true".equals(p.items.get(i).get("selected")))
			{
				first = first < 0 ? i : first;
				last = i;
			}
		}
		sessionPage = page;
		return select(p, first, last);
	}

	// The selected interval of sessions (first, last) on the call page
	public static synchronized int selectSession(int pageTagId, int callId) { return select(page(sessionPage), pageTagId, callId); }

	// Focus

	public static synchronized int initializePage(String page, boolean isInitialized) { page(page); return 0; }
	public static synchronized int hidePage(String page) { focus.remove(page); return changed(); }
	public static synchronized int disposePage(String page) { focus.remove(page); pages.remove(page); return changed(); }

	public static synchronized int showPage(String page)
	{
		page(page);
		focus.remove(page);
		focus.add(page);
		// a page of a Qt list component of its own (the contacts list) is told it shows
		cip.dir.ContactsDirectory.pageShown(page);
		return changed();
	}

	// The program opens an application's window after showing its page, and closes a window by its page id
	public static synchronized int showWindow(String window) { return pages.containsKey(window) ? showPage(window) : 0; }
	public static synchronized int hideWindow(String window) { return hidePage(window); }

	// Softkeys: the bar shows four keys; with more than four, three a page and the fourth key turns the page

	public static synchronized int updateSoftkey(int type, String label, int visible, boolean enabled, String mappingTag, String eventtoken, boolean arrowMode, int serviceSelectMode)
	{
		if (type < skLabel.length)
		{
			skLabel[type] = label;
			skVisible[type] = visible != 0;
			skEnabled[type] = enabled;
		}
		return changed();
	}

	public static synchronized int setSoftkeySet(String[] labels, int[] types, int[] visibles, boolean[] enabled, String[] mappingTags, String[] eventtokens, boolean[] arrowMode, int[] serviceSelectMode)
	{
		skLabel = labels.clone();
		skEnabled = enabled.clone();
		skVisible = new boolean[labels.length];
		for (int i = 0; i < labels.length; i++)
			skVisible[i] = visibles[i] != 0;
		skFirst = 0;
		return changed();
	}

	public static synchronized int showSoftkeyBar(boolean visible) { skBar = visible; return changed(); }

	// A press of key eventID (0..3) goes back to the program, as Qt does, for the softkey shown there (none for a key with no label)
	public static int softkeyEvent(int eventID, int type, String softkeyTag)
	{
		int index;
		synchronized (JniNativeQtApi.class)
		{
			int n = softkeyCount();
			if (n > 4 && eventID == 3)
			{
				skFirst = type != 1 ? skFirst : skFirst + 3 >= n ? 0 : skFirst + 3;
				return changed();
			}
			index = (n > 4 ? skFirst : 0) + eventID;
			if (index >= n || skLabel[index] == null || skLabel[index].length() == 0)
				return 0;
		}
		try
		{
			Class.forName("cip.comp.JniJavaQtApi").getMethod("invokeSoftkey", int.class, int.class, String.class)
				.invoke(null, index, type, softkeyTag);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	// Header

	public static synchronized int setLineLabel(String lineLabel) { return head(0, lineLabel); }
	public static synchronized int setHeaderDn(String headerDn) { return head(1, headerDn); }
	public static synchronized int setHeaderDnInfo(String dnInfo) { return head(2, dnInfo); }
	public static synchronized int setHeaderLabel(String headerLabel) { return head(3, headerLabel); }
	public static synchronized int setHeaderPrompt(String iconPrompt, boolean updateTime) { return head(4, iconPrompt); }
	public static synchronized int setHeaderSubPrompt(String subPrompt) { return head(5, subPrompt); }
	public static synchronized int setHeaderTextInData(String headerText, int headerTextType) { return head(6, headerText); }
	public static synchronized int setDate(String input) { return head(7, input); }
	public static synchronized int setTime(String input) { return head(8, input); }
	public static synchronized int setTimeDate(String input) { timeDate = input; return 0; }

	// Toasts: startNotification(id, icon, content, title, duration), stopNotification(id, type, reason)
	public static synchronized int startNotification(int pageTagId, int notificationId, String pageName, String infoAdded, int enction)
	{
		toastId = pageTagId;
		toast = join(": ", infoAdded, pageName);
		return changed();
	}

	public static synchronized int stopNotification(int pageTagId, int notificationId, int enction)
	{
		if (pageTagId == -1 || pageTagId == toastId)
			toast = null;
		return changed();
	}

	public static boolean isValidImage(String input, int defaultWidth, int defaultHeight, int format) { return new File(input).isFile(); }

	// Calls without a visible effect

	public static int initializeUI() { return 0; }
	public static int launchApp() { return 0; }
	public static int loadPages(boolean isFactory, int uiType) { return 0; }
	public static int loadPhrases(int[] pharseIds, String[] phraseLabels) { return 0; }
	public static int shutdown() { return 0; }
	public static int videoInitialize() { return 0; }
	public static int setState(String page, int pageState) { return 0; }
	public static int setReservedField(String page, String reserved) { return 0; }
	public static synchronized int setPreserveString(String page, String text, int index)
	{
		if (index < 4)
			page(page).preserve[index] = text;
		return changed();
	}
	public static int setParameter(String key, int value) { return 0; }
	public static int setImageData(String featureName, String jsonData) { return 0; }
	public static synchronized int setVideoData(String page, String data)
	{
		for (Map<String, Object> m : items(data))
			page(page).video.putAll(m);
		return changed();
	}
	public static int setSoftkeyCallbackToken(String token) { return 0; }
	// The idle phone has no call sessions
	public static synchronized int setPhoneIdle(boolean isPhoneIdle)
	{
		if (isPhoneIdle && sessionPage != null)
			page(sessionPage).items.clear();
		return changed();
	}
	public static int setPhoneSRST(boolean inSRST) { return 0; }
	public static int setRegistered(boolean isRegistered) { return 0; }
	public static int setCallUiStyle(boolean isSymphony) { return 0; }
	public static int setCallUiSymphony(boolean isSymphony) { return 0; }
	public static int setHuronMode(boolean isHuron) { return 0; }
	public static int setSessionVisible(boolean visible) { return 0; }
	public static int setCallSessionSize(int size) { return 0; }
	public static int setWallPaper(String wallPaperPath) { return 0; }
	public static int setInitials(String headerInitials) { return 0; }
	public static int setHeaderAudioPath(int audioPath) { return 0; }
	public static int setHeaderHeadsetUpgradeState(boolean headSetUpgrade) { return 0; }
	public static int setHeaderHeadsetAbnormal(boolean headSetAbnormal) { return 0; }
	public static int setHeaderBtState(int btState) { return 0; }
	public static int setHeaderMobileState(boolean mobileState) { return 0; }
	public static int setHeaderDNDState(boolean dndState) { return 0; }
	public static int setHeaderHlogState(boolean hlogState) { return 0; }
	public static int setHeaderRTPState(int rtpState) { return 0; }
	public static int setHeaderWifiState(int wifiState) { return 0; }
	public static int setHeaderArrow(boolean arrowState) { return 0; }
	public static int setHeaderEmbraceStatus(int embraceStatus, int updateMask, boolean batteryStatus) { return 0; }
	public static synchronized int replaceLineKeys(String info) { lineKeys = items(info); return changed(); }

	// Updates the line keys named by "index"; a key not there yet takes its place by index
	public static synchronized int updateLineKeys(String info)
	{
		for (Map<String, Object> m : items(info))
		{
			int i = 0, index = m.get("index") == null ? -1 : Integer.parseInt(m.get("index").toString());
			while (i < lineKeys.size() && Integer.parseInt(lineKeys.get(i).get("index").toString()) < index)
				i++;
			if (i < lineKeys.size() && Integer.parseInt(lineKeys.get(i).get("index").toString()) == index)
				lineKeys.get(i).putAll(m);
			else if (index >= 0)
				lineKeys.add(i, m);
		}
		return changed();
	}
	public static int setContrast(String contrastIn) { return 0; }
	public static int startNotificationHUD(int startIndication, int volume, int xOffset, int yOffset, int width, int height) { return 0; }
	public static int setFontSizeAdjust(int index) { return 0; }
	public static int setFontSize(int index, int aIndex1_width, int aIndex1_height, int aIndex0_width, int aindex0_height) { return 0; }
	public static int setSeedTime(int input) { return 0; }
	public static int setAppStsTitle(String input) { return 0; }
	public static int setAppStsVisible(boolean input) { return 0; }
	public static int setAppStsTimer(String input) { return 0; }
	public static int setAppStsImageData(String input) { return 0; }
	public static int setPreservationMode(boolean preservation_mode) { return 0; }
	public static byte[] getAlphaArray(String input1, int input2, int input3, int input4, int input5) { return null; }
	public static byte[] genKemWallpaper(String aWallpaperImage, int aWidth, int aHeight) { return null; }
	public static boolean setAlignment(boolean aAlignmentSetting) { return false; }
	public static String showCommand(int aCommandCode, String aParam) { return null; }
	public static boolean checkFont(String aFontPath) { return false; }
	// A key sent to a page goes to the page's own list component: the contacts list
	public static boolean sendKey(String page, String key) { return cip.dir.ContactsDirectory.sendKey(page, key); }
	public static void setDebugQtLevel(String moudle, String level) {}

	// The screen: header line, the page in focus (title, prompt, input, items), toast, softkeys
	public static synchronized String screenText()
	{
		Set<String> head = new LinkedHashSet<String>();
		for (String h : header)
		{
			if (h != null && h.trim().length() > 0)
				head.add(h.trim());
		}
		StringBuilder sb = new StringBuilder("==== " + String.join(" | ", head) + " ====\n");
		Page p = focus.isEmpty() ? new Page() : top();
		for (int i = 0; !focus.isEmpty() && linePages.contains(focus.get(focus.size() - 1)) && i < lineKeys.size(); i++)
			sb.append(lineKey(lineKeys.get(i))).append(i == lineKeys.size() - 1 ? "\n" : "  ");
		line(sb, join(" - ", p.title, p.subTitle));
		line(sb, p.prompt);
		line(sb, join("  ", join("  ", p.preserve[0], p.preserve[1]), join("  ", p.preserve[2], p.preserve[3])));
		if (p.input != null)
			line(sb, join(": ", text(p.input, "labelName", null), text(p.input, "value", null)));
		if ("true".equals(p.video.get("videoVisible")))
			line(sb, "[video " + p.video.get("decodeResolutionWidth") + "x" + p.video.get("decodeResolutionHeight")
				+ ("true".equals(p.video.get("decodeMute")) ? ", no picture" : "") + ("true".equals(p.video.get("pipVisible")) ? ", self view" : "") + "]");
		for (int i = 0; i < p.items.size(); i++)
			sb.append(i >= p.selFirst && i <= p.selLast ? "> " : "  ").append(i + 1).append(' ').append(text(p.items.get(i))).append('\n');
		line(sb, toast == null ? null : "! " + toast.replaceAll("<br ?/?>", ", "));
		int n = softkeyCount();
		for (int k = 0; skBar && k < Math.min(n, 4); k++)
		{
			int i = (n > 4 ? skFirst : 0) + k;
			String label = n > 4 && k == 3 ? ".." : i < n && skVisible[i] ? skLabel[i] : null;
			if (label != null && label.trim().length() > 0)
				sb.append('[').append(k + 1).append(' ').append(n > 4 && k == 3 || skEnabled[i] ? label : "(" + label + ")").append("] ");
		}
		return sb.toString().trim();
	}

	private static Page page(String name)
	{
		if (!pages.containsKey(name))
			pages.put(name, new Page());
		return pages.get(name);
	}

	private static Page top() { return pages.get(focus.get(focus.size() - 1)); }
	private static int head(int slot, String text) { header[slot] = text; return changed(); }

	// Softkeys up to the last one with a label
	private static int softkeyCount()
	{
		int n = skLabel.length;
		while (n > 0 && (skLabel[n - 1] == null || skLabel[n - 1].length() == 0))
			n--;
		return n;
	}

	// Prints the screen once, 50 ms after the first call of a burst, if its text changed
	private static int changed()
	{
		if (!pending)
		{
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					print();
				}
			}, 50);
		}
		pending = true;
		return 0;
	}

	private static synchronized void print()
	{
		pending = false;
		String s = screenText();
		if (!s.equals(printed))
			System.out.println(s + "\n");
		printed = s;
	}

	private static void line(StringBuilder sb, String s)
	{
		if (s != null && s.trim().length() > 0)
			sb.append(s).append('\n');
	}

	private static String join(String sep, String a, String b)
	{
		boolean hasA = a != null && a.length() > 0, hasB = b != null && b.length() > 0;
		return hasA && hasB ? a + sep + b : hasA ? a : b;
	}

	// The text of attribute key, or of other when key has none
	private static String text(Map<String, Object> m, String key, String other)
	{
		Object v = m.get(key);
		v = (v == null || v.toString().length() == 0) && other != null ? m.get(other) : v;
		return v == null ? null : v.toString();
	}

	// An item's line: its label and value (once when they are the same; a call: name, number, call state and timer),
	// in brackets when disabled; a toggle (type 3, a radio or check row) is marked (*) when checked ("enabled"), else ( )
	private static String text(Map<String, Object> m)
	{
		String label = text(m, "labelName", "callName"), value = text(m, "value", "dn");
		label = label == null ? text(m, "desc", "id") : label;
		String s = join("  ", label, value == null || value.equals(label) ? null : value);
		if (m.get("callState") != null)
		{
			int state = Integer.parseInt(m.get("callState").toString());
			s = join("  ", s, state >= 0 && state < callStates.length ? callStates[state] : "state " + state);
			s = join("  ", s, text(m, "duration", null));
			s = join("  ", s, "true".equals(m.get("mute")) ? "muted" : null);
			s = join("  ", s, "true".equals(m.get("reorder")) ? "fast busy" : null);
		}
		s = s == null ? "" : s;
		return "3".equals(m.get("type")) ? ("true".equals(m.get("enabled")) ? "(*) " : "( ) ") + s : "false".equals(m.get("enabled")) ? "(" + s + ")" : s;
	}

	// A line key: [number of its key (from 1), label, number], * when selected, then its forward and its call count
	private static String lineKey(Map<String, Object> m)
	{
		String label = text(m, "labelName", null), dn = text(m, "labelDn", null);
		String s = join(" ", String.valueOf(Integer.parseInt(m.get("index").toString()) + 1), label);
		s = join(" ", s, dn == null || dn.equals(label) ? null : dn);
		s = join(" ", s, text(m, "callFwdDn", null));
		s = join(" ", s, "0".equals(m.get("sessionCount")) || m.get("sessionCount") == null ? null : "(" + m.get("sessionCount") + ")");
		return "[" + s + ("true".equals(m.get("selected")) ? "*]" : "]");
	}

	private static int list(String page, String[] labels, Object[] values, boolean[] enabled)
	{
		Page p = page(page);
		p.items.clear();
		for (int i = 0; i < labels.length; i++)
			p.items.add(item(labels[i], values[i], enabled[i]));
		return changed();
	}

	private static int select(Page p, int first, int last)
	{
		p.selFirst = first;
		p.selLast = last;
		return changed();
	}

	private static Map<String, Object> item(String label, Object value, boolean enabled)
	{
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", label);
		m.put("labelName", label);
		m.put("value", value instanceof String ? value : null);
		m.put("enabled", String.valueOf(enabled));
		return m;
	}

	// Updates the items named in data (by "index", then "id"), else the ones from position pos on
	private static int update(String page, int pos, String data)
	{
		Page p = page(page);
		for (Map<String, Object> m : items(data))
		{
			int i = m.get("index") != null ? Integer.parseInt(m.get("index").toString()) : find(p, m.get("id"));
			i = i < 0 && pos >= 0 ? pos : i;
			pos = pos >= 0 ? pos + 1 : pos;
			if (i >= 0 && i < p.items.size())
				p.items.get(i).putAll(m);
		}
		return changed();
	}

	private static int find(Page p, Object id)
	{
		for (int i = 0; id != null && i < p.items.size(); i++)
		{
			if (id.equals(p.items.get(i).get("id")))
				return i;
		}
		return -1;
	}

	// The items of a JSON text: an array, one object or "id":{...} members; {"id":{...}} is item id with those attributes
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> items(String json)
	{
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		List<?> l;
		try
		{
			src = "[" + json + "]";
			at = 0;
			l = (List<?>) value();
		}
		catch (RuntimeException e)
		{
			return r;
		}
		if (l.size() == 1 && l.get(0) instanceof List)
			l = (List<?>) l.get(0);
		for (Object o : l)
		{
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (o instanceof Map)
				m.putAll((Map<String, Object>) o);
			else if (o != null)
				m.put("labelName", o);
			if (m.size() == 1 && m.values().iterator().next() instanceof Map)
			{
				String id = m.keySet().iterator().next();
				m = new LinkedHashMap<String, Object>((Map<String, Object>) m.get(id));
				m.put("id", id);
			}
			if (!m.isEmpty())
				r.add(m);
		}
		return r;
	}

	// Reads one JSON value; numbers, true and false stay text; "key":value in an array makes a one-member object
	private static Object value()
	{
		char c = next();
		if (c == '{' || c == '[')
		{
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			List<Object> l = new ArrayList<Object>();
			for (at++; next() != (c == '{' ? '}' : ']'); at += next() == ',' ? 1 : 0)
			{
				Object v = value();
				if (next() == ':')
				{
					at++;
					Map<String, Object> into = c == '{' ? m : new LinkedHashMap<String, Object>();
					into.put(String.valueOf(v), value());
					v = into;
				}
				if (c == '[')
					l.add(v);
			}
			at++;
			return c == '{' ? m : l;
		}
		StringBuilder sb = new StringBuilder();
		if (c == '"')
		{
			for (at++; (c = src.charAt(at++)) != '"'; sb.append(c))
			{
				if (c != '\\')
					continue;
				c = src.charAt(at++);
				if (c == 'u')
				{
					c = (char) Integer.parseInt(src.substring(at, at + 4), 16);
					at += 4;
				}
				else if ("nrtbf".indexOf(c) >= 0)
					c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
			}
			return sb.toString();
		}
		for (sb.append(src.charAt(at++)); ",:]} \t\r\n".indexOf(src.charAt(at)) < 0; )
			sb.append(src.charAt(at++));
		return sb.toString().equals("null") ? null : sb.toString();
	}

	private static char next()
	{
		while (Character.isWhitespace(src.charAt(at)))
			at++;
		return src.charAt(at);
	}
}
