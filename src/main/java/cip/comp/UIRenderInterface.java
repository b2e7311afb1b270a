/*
 * Declares the calls a UI renderer must answer: page and list content, softkeys, call and header
 * status, notifications, fonts, time, image helpers, and lifecycle calls such as launch and
 * shutdown, nearly all returning an int. The nested EmptyUiRender implements every call as a
 * no-op, returning 0, false or null, or doing nothing for the void setDebugQtLevel. The
 * EmptyUiRender constant holds one shared instance of it, so code typed against the interface can
 * be handed that constant and then receives these fixed results.
 */
package cip.comp;

/**
 * Methods returning int give back a value whose meaning each implementation defines; EmptyUiRender
 * gives 0 for all of them.
 */
public interface UIRenderInterface 
{
	/**
	 * Interface fields are implicitly public, static and final, so this one instance is created
	 * when the interface is initialized and shared by every caller; it has no fields, so callers
	 * cannot affect each other through it.
	 */
	static UIRenderInterface EmptyUiRender = new EmptyUiRender();
	
    // UI Library related calls
    int initializeUI();
    
    /**
     * The setters that follow take a String named title first and a value second; the interface
     * fixes only the parameter types.
     */
    int setTitle(String title, String value);
    
    /**
     * The only String-returning getter in this group; implementations may return null, as
     * EmptyUiRender does, so callers must handle that.
     */
    String getPageInfo(String title, int index);
    
    int setSubTitle(String title, String value);
    
    int setPrompt(String title, String value);
    
    int setReservedField(String title, String value);
    
    int setInput(String title, String value);
    
    int setState(String title, int value);
    
    int setSelectedIndex(String title, int value);
    
    /**
     * Returns an int index; under EmptyUiRender it is always 0, which is also a plausible index,
     * so a caller cannot tell the no-op renderer apart by this result.
     */
    int getFirstOrLastVisibleIndex(String title, boolean isFirst);

    /**
     * Returns an int rather than a boolean despite the is prefix; EmptyUiRender answers 0.
     */
    int isReachEdge(String title, boolean isTop);

    int setPreserveString(String title, String str, int secs);
    
    int setParameter(String name, int val); 

    int setListItems(String title, int[] id, int[] offset, String[] resourceId, Object[] resourceParam, boolean[] enable, boolean[] select);
    int replaceListItems(String title, int[] index, int[] offset, String[] text, String[] selectText, Object[] id, boolean[] isActivated, boolean[] hasCheckBox);
    int setListItem(String title,int id,int resourceId,String str,Object source,boolean enable,boolean select);
    int addListItemByIndex(String title, String pos, int count);
    int delListItem(String title, int id, String str);

    /**
     * These three pass their payload as one String instead of arrays; updateListItems adds an int
     * index.
     */
    int setData2Qt(String title, String data);
    int replaceData2Qt(String title, String data);
    int updateListItems(String title, int index, String data);
    
    int setImageData(String title, String item);
    int setVideoData(String title, String item);
    
    int showPage(String title);
    int hidePage(String title);
   
    int initializePage(String title, boolean isUsePreservation);
    int disposePage(String title);
    
    int showWindow(String title);

    int hideWindow(String title);

    int launchApp();
    
    
    /**
     * Updates one softkey by number; setSoftkeySet below carries the same label, enable, icon,
     * image, visibility and priority fields as arrays, adds actionId, and has no num parameter.
     */
    int updateSoftkey(int num,
                       String label,
                       int btfkid,
                       boolean enable,
                       String iconId,
                       String imageId,
                       boolean visible,
                       int priority);

    int setSoftkeySet(String[] label,
                                  int[] btFkId,
                                  int[] actionId,
                                  boolean[] enable,
                                  String[] iconUrl,
                                  String[] imageUrl,
                                  boolean[] visible,
                                  int[] priority);
    int setSoftkeyCallbackToken(String token);

    int softkeyEvent(int num, int type, String token);
    
    int setPhoneIdle(boolean isIdle);
    
    int setPhoneSRST(boolean isSrst);
    
    int setRegistered(boolean isRegistered);
    
    int setCallUiStyle(boolean isMozart);
    
    int setCallUiSymphony(boolean isSymphony);

    int setHuronMode(boolean bHuron);
    
    int setSessionVisible(boolean visible);
    
    int setCallSessionSize(int width);
    
    int setWallPaper(String res);
    
    int setHeaderPrompt(String title, boolean visible);
    
    int setHeaderSubPrompt(String subprompt);
    
    int setHeaderDn(String title);
    
    int setLineLabel(String title);
    
    int setInitials(String initials);
    
    int setHeaderDnInfo(String pos);
    
    int setHeaderLabel(String title);
    
    int setHeaderAudioPath(int audiopath);
    
    int setHeaderHeadsetUpgradeState(boolean isShow);
    int setHeaderHeadsetAbnormal(boolean isShow);
    int setHeaderBtState(int isShow);

    int setHeaderMobileState(boolean isShow);

    int setHeaderDNDState(boolean dndDeviceState);

    int setHeaderHlogState(boolean isShow);

    int setHeaderRTPState(int state);

    int setHeaderWifiState(int state);

    int setHeaderArrow(boolean isShow);

    int setHeaderTextInData(String data, int vertical);

    int setHeaderEmbraceStatus(int type, int offset, boolean black);

    int replaceLineKeys(String data);

    int updateLineKeys(String data);

    int replaceSessions(String arg0, String arg1);

    int updateSessions(String arg0, String arg1);

    int selectSession(int arg0, int arg1);
    
    int loadPhrases(int[] keys, String[] phrases);
    
    int loadPages(boolean supportsColor, int platform);
    
    int setContrast(String contrast);
    
    /**
     * startNotification and stopNotification both take containerId and srcId, while the HUD
     * variant takes srcId and subId but no containerId; stopNotification receives removeOnTouch as
     * an int rather than a boolean.
     */
    int startNotification(int containerId,
                        int srcId,
                        String title,
                        String icon,
                        int duration);

    int startNotificationHUD(int srcId,
                                 int duration,
                                 int msgCmd,
                                 int remoteFlag,
                                 int isLinkUp,
                                 int subId);

    int stopNotification(int containerId,
                       int srcId,
                       int removeOnTouch);

    int setFontSizeAdjust(int sizeOffset);

    /**
     * Sets all five size tiers in one call, in the order small, medium, large, xLarge, accessible;
     * setFontSizeAdjust instead takes a single offset.
     */
    int setFontSize(int smallSize, int mediumSize, int largeSize, int xLargeSize, int accessibleSize);

    int setTimeDate(String timeData);

    int setTime(String timeData);

    int setDate(String dateData);
    
    /**
     * Unlike the three String-based time setters above, this one takes a plain int.
     */
    int setSeedTime(int seedSecsInGMT);
    
    int setAppStsTitle(String title);
    
    int setAppStsVisible(boolean visible);
    
    int setAppStsTimer( String json);
    
    int setAppStsImageData(String data);
    
    /**
     * These three image helpers return data rather than an int; EmptyUiRender answers false or
     * null, so through it every image is reported invalid and no byte arrays come back.
     */
    boolean isValidImage(String imgPath, int width, int height, int depth);
    
    byte[] getAlphaArray(String imgPath, int width, int height, int dstWidth, int dstHeight);

    byte[] genKemWallpaper(String imgPath, int width, int height);
    
    boolean setAlignment(boolean leftAlign);
    
    /**
     * Returns a String; the empty renderer returns null, not an empty string.
     */
    String showCommand(int instruction, String arguments);

    int shutdown();
    
    boolean checkFont(String str);
    
    int videoInitialize();
    
    int showSoftkeyBar(boolean visible);

    /**
     * The only void method in the interface, so an implementation has no result to return here.
     */
    void setDebugQtLevel(String level, String module);

    int setPreservationMode(boolean trigger);

    boolean sendKey(String key,String msgType);
    
    /**
     * The static modifier is redundant because member types of an interface are implicitly static;
     * besides the shared constant, further instances can be made with new
     * UIRenderInterface.EmptyUiRender().
     */
    public static class EmptyUiRender implements UIRenderInterface
    {
    	
    	/**
    	 * Returns 0 without doing any work; like every int method in this class, the result does
    	 * not depend on the arguments.
    	 */
    	public int initializeUI()
    	{
    		return 0;
    	}
    	
    	public int setTitle(String title, String value)
    	{
    		return 0;
    	}
    	
    	/**
    	 * Returns null for any title and index, so code that formats or parses the result needs a
    	 * null check while this renderer is in use.
    	 */
    	public String getPageInfo(String title, int index)
    	{
    		return null;
    	}
    	
    	public int setSubTitle(String title, String value)
    	{
    		return 0;
    	}
    	
    	public int setPrompt(String title, String value)
    	{
    		return 0;
    	}
    	
    	public int setReservedField(String title, String value)
    	{
    		return 0;
    	}
    	
    	public int setInput(String title, String value)
    	{
    		return 0;
    	}
    	
    	public int setState(String title, int value)
    	{
    		return 0;
    	}
    	
    	public int setSelectedIndex(String title, int value)
    	{
    		return 0;
    	}
    	
	    /**
	     * isFirst is ignored, so first and last queries both yield 0 and look like the same index.
	     */
	    public int getFirstOrLastVisibleIndex(String title, boolean isFirst)
	    {
    		return 0;
    	}
    	
	    /**
	     * isTop is ignored; top and bottom queries both return 0.
	     */
	    public int isReachEdge(String title, boolean isTop)
	    {
    		return 0;
    	}

	    public int setPreserveString(String title, String str, int secs)
	    {
    		return 0;
    	}
	    
	    public int setParameter(String name, int val)
	    {
    		return 0;
    	}

	    /**
	     * None of the arrays is read, so null arrays or arrays of different lengths never raise an
	     * exception here.
	     */
	    public int setListItems(String title, int[] id, int[] offset, String[] resourceId, Object[] resourceParam, boolean[] enable, boolean[] select)
	    {
    		return 0;
    	}
	    
	    public int replaceListItems(String title, int[] index, int[] offset, String[] text, String[] selectText, Object[] id, boolean[] isActivated, boolean[] hasCheckBox)
	    {
    		return 0;
    	}
	    
	    public int setListItem(String title,int id,int resourceId,String str,Object source,boolean enable,boolean select)
	    {
    		return 0;
    	}
	    
	    public int addListItemByIndex(String title, String pos, int count)
	    {
    		return 0;
    	}
	    
	    public int delListItem(String title, int id, String str)
	    {
    		return 0;
    	}

	    public int setData2Qt(String title, String data)
	    {
    		return 0;
    	}
	    
	    public int replaceData2Qt(String title, String data)
	    {
    		return 0;
    	}
	    
	    public int updateListItems(String title, int index, String data)
	    {
    		return 0;
    	}
	    
	    public int setImageData(String title, String item)
	    {
    		return 0;
    	}
	    
	    public int setVideoData(String title, String item)
	    {
    		return 0;
    	}
	    
	    public int showPage(String title)
	    {
    		return 0;
    	}
	    
	    public int hidePage(String title)
	    {
    		return 0;
    	}
	   
	    /**
	     * isUsePreservation is ignored; the page is neither created nor tracked, so a later
	     * disposePage call has nothing to release.
	     */
	    public int initializePage(String title, boolean isUsePreservation)
	    {
    		return 0;
    	}
	    
	    public int disposePage(String title)
	    {
    		return 0;
    	}
	    
	    public int showWindow(String title)
	    {
    		return 0;
    	}

	    public int hideWindow(String title)
	    {
    		return 0;
    	}

	    /**
	     * Returns 0 and starts nothing.
	     */
	    public int launchApp()
	    {
    		return 0;
    	}
	    
	    
	    public int updateSoftkey(int num,
	                       String label,
	                       int btfkid,
	                       boolean enable,
	                       String iconId,
	                       String imageId,
	                       boolean visible,
	                       int priority)
	    {
    		return 0;
    	}

	    /**
	     * As with setListItems, none of the eight arrays is read, so nulls and length mismatches
	     * pass without error.
	     */
	    public int setSoftkeySet(String[] label,
	                                  int[] btFkId,
	                                  int[] actionId,
	                                  boolean[] enable,
	                                  String[] iconUrl,
	                                  String[] imageUrl,
	                                  boolean[] visible,
	                                  int[] priority)
	    {
	    	return 0;
	    }
	    
	    public int setSoftkeyCallbackToken(String token)
	    {
	    	return 0;
	    }

	    public int softkeyEvent(int num, int type, String token)
	    {
	    	return 0;
	    }
	    
	    public int setPhoneIdle(boolean isIdle)
	    {
	    	return 0;
	    }
	    
	    public int setPhoneSRST(boolean isSrst)
	    {
	    	return 0;
	    }
	    
	    public int setRegistered(boolean isRegistered)
	    {
    		return 0;
    	}
	    
	    public int setCallUiStyle(boolean isMozart)
	    {
    		return 0;
    	}
	    
	    public int setCallUiSymphony(boolean isSymphony)
	    {
	    	return 0;
	    }

	    public int setHuronMode(boolean bHuron)
	    {
	    	return 0;
	    }
	    
	    public int setSessionVisible(boolean visible)
	    {
	    	return 0;
	    }
	    
	    public int setCallSessionSize(int width)
	    {
	    	return 0;
	    }
	    
	    public int setWallPaper(String res)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderPrompt(String title, boolean visible)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderSubPrompt(String subprompt)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderDn(String title)
	    {
	    	return 0;
	    }
	    
	    public int setLineLabel(String title)
	    {
	    	return 0;
	    }
	    
	    public int setInitials(String initials)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderDnInfo(String pos)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderLabel(String title)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderAudioPath(int audiopath)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderHeadsetUpgradeState(boolean isShow)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderHeadsetAbnormal(boolean isShow)
	    {
	    	return 0;
	    }
	    
	    public int setHeaderBtState(int isShow)
	    {
	    	return 0;
	    }

	    /**
	     * The parameter is named isMobile where the interface says isShow; Java matches overrides
	     * by signature only, so this still implements setHeaderMobileState.
	     */
	    public int setHeaderMobileState(boolean isMobile)
	    {
	    	return 0;
	    }

	    public int setHeaderDNDState(boolean dndDeviceState)
	    {
	    	return 0;
	    }

	    public int setHeaderHlogState(boolean isShow)
	    {
	    	return 0;
	    }


	    public int setHeaderRTPState(int state)
	    {
	    	return 0;
	    }

	    public int setHeaderWifiState(int state)
	    {
	    	return 0;
	    }

	    public int setHeaderArrow(boolean isShow)
	    {
	    	return 0;
	    }

	    public int setHeaderTextInData(String data, int vertical)
	    {
	    	return 0;
	    }

	    public int setHeaderEmbraceStatus(int type, int offset, boolean black)
	    {
	    	return 0;
	    }

	    public int replaceLineKeys(String data)
	    {
	    	return 0;
	    }

	    public int updateLineKeys(String data)
	    {
	    	return 0;
	    }

	    public int replaceSessions(String arg0, String arg1)
	    {
	    	return 0;
	    }

	    public int updateSessions(String arg0, String arg1)
	    {
	    	return 0;
	    }

	    public int selectSession(int arg0, int arg1)
	    {
	    	return 0;
	    }
	    
	    /**
	     * Neither keys nor phrases is read, so their lengths may differ without error.
	     */
	    public int loadPhrases(int[] keys, String[] phrases)
	    {
	    	return 0;
	    }
	    
	    public int loadPages(boolean supportsColor, int platform)
	    {
	    	return 0;
	    }
	    
	    /**
	     * The contrast string is not parsed, so a malformed value such as an empty string is
	     * accepted and returns 0.
	     */
	    public int setContrast(String contrast)
	    {
	    	return 0;
	    }
	    
	    public int startNotification(int containerId,
	                        int srcId,
	                        String title,
	                        String icon,
	                        int duration)
	    {
	    	return 0;
	    }

	    public int startNotificationHUD(int srcId,
	                                 int duration,
	                                 int msgCmd,
	                                 int remoteFlag,
	                                 int isLinkUp,
	                                 int subId)
	    {
	    	return 0;
	    }

	    public int stopNotification(int containerId,
	                       int srcId,
	                       int removeOnTouch)
	    {
	    	return 0;
	    }

	    public int setFontSizeAdjust(int sizeOffset)
	    {
	    	return 0;
	    }

	    public int setFontSize(int smallSize, int mediumSize, int largeSize, int xLargeSize, int accessibleSize)
	    {
	    	return 0;
	    }

	    public int setTimeDate(String timeData)
	    {
	    	return 0;
	    }

	    public int setTime(String timeData)
	    {
	    	return 0;
	    }

	    public int setDate(String dateData)
	    {
	    	return 0;
	    }
	    
	    public int setSeedTime(int seedSecsInGMT)
	    {
	    	return 0;
	    }
	    
	    public int setAppStsTitle(String title)
	    {
	    	return 0;
	    }
	    
	    public int setAppStsVisible(boolean visible)
	    {
	    	return 0;
	    }
	    
	    public int setAppStsTimer( String json)
	    {
	    	return 0;
	    }
	    
	    public int setAppStsImageData(String data)
	    {
	    	return 0;
	    }
	    
	    /**
	     * Always false, whatever the path and dimensions, so no image passes validation through
	     * this renderer.
	     */
	    public boolean isValidImage(String imgPath, int width, int height, int depth)
	    {
	    	return false;
	    }
	    
	    /**
	     * Returns null rather than an empty array; a caller reading length on the result must
	     * check for null first.
	     */
	    public byte[] getAlphaArray(String imgPath, int width, int height, int dstWidth, int dstHeight)
	    {
	    	return null;
	    }

	    /**
	     * Also null rather than an empty array, for every path and size.
	     */
	    public byte[] genKemWallpaper(String imgPath, int width, int height)
	    {
	    	return null;
	    }

	    /**
	     * Returns false for both left and right alignment requests.
	     */
	    public boolean setAlignment(boolean leftAlign)
	    {
	    	return false;
	    }

	    /**
	     * Returns null for every instruction and argument string.
	     */
	    public String showCommand(int instruction, String arguments)
	    {
	    	return null;
	    }

	    /**
	     * Returns 0 and releases nothing, so repeated calls behave the same as the first.
	     */
	    public int shutdown()
	    {
	    	return 0;
	    }

	    /**
	     * Reports false for every string, including an empty one.
	     */
	    public boolean checkFont(String str)
	    {
	    	return false;
	    }

	    public int videoInitialize()
	    {
	    	return 0;
	    }

	    public int showSoftkeyBar(boolean visible)
	    {
    		return 0;
    	}

	    /**
	     * Does nothing; the second parameter is named category here and module in the interface,
	     * which does not affect overriding.
	     */
	    public void setDebugQtLevel(String level, String category)
	    {
		
	    }

	    /**
	     * Returns 0 for both values of trigger.
	     */
	    public int setPreservationMode(boolean trigger)
	    {
    		return 0;
    	}

	    /**
	     * Reports false for every key and message type.
	     */
	    public boolean sendKey(String key,String msgType)
		{
			return false;
		}
}
}
