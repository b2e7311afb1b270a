/*
 * Carries one HTTP request and its response as a pipe-delimited record
 * url|method|type|body|code|response, built from fields or parsed back from such a string. Empty
 * body and response are stored as "<>", so an empty field still occupies a non-empty segment.
 */
package cip.headset;

import java.util.Vector;

/**
* Holds an http request and its response, convertible to and from
* a delimited string.
*
*/

class HttpRequestContext {
	private static final int NUM_REQUEST_SEGMENTS = 4;
	private static final int MAX_MESSAGE_SEGMENTS = 6;
	private static final String DELIMITER = "|";
	private static final String EMPTY_SEGMENT_VAL = "<>";
	
	private String url;
	private String requestMethod;
	private String requestType;
	private String body;
	private String response;
    private int returnCode;
				 
	public static HttpRequestContext create(String serializedHttpRequest) {
		return new HttpRequestContext(serializedHttpRequest);
	}
	
	HttpRequestContext(String url, String requestMethod,
			                  String requestType, String body) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.requestType = requestType;
		setBody(body);
		setResponse(0, EMPTY_SEGMENT_VAL);
	}
	
	HttpRequestContext(String url, String requestType) {
		this(url, "GET", requestType, "");
	}
	
	/**
	 * Fewer than four tokens throws; four or five fill only the request, with response "<>" and
	 * code 0; six or more also set the code, or -1 if it is not a number, and the response,
	 * ignoring anything past the sixth token. A "|" inside a field therefore shifts the later
	 * fields.
	 */
	HttpRequestContext(String loadedString) {
		Vector tokens = splitString(loadedString, DELIMITER);
		int numTokens = tokens.size();
		
		//check for expected format
		if(numTokens < NUM_REQUEST_SEGMENTS) {
			throw new IllegalArgumentException("HttpRequestContext called with bad input");
		}
		
		if(numTokens >= NUM_REQUEST_SEGMENTS) {
			this.url = (String)tokens.elementAt(0);
			this.requestMethod= (String)tokens.elementAt(1);
			this.requestType = (String)tokens.elementAt(2);
			setBody((String)tokens.elementAt(3));
			setResponse(0, EMPTY_SEGMENT_VAL);
		}
		
		if(numTokens >= MAX_MESSAGE_SEGMENTS) {
				try {
					this.returnCode = Integer.parseInt((String)tokens.elementAt(4));
				} catch(NumberFormatException e) {
					this.returnCode = -1;
				}
			
			setResponse(this.returnCode, (String)tokens.elementAt(5));
		}
	}
	
	/**
	 * Splits on DELIMITER; a trailing delimiter yields a final empty token.
	 */
	static Vector splitString(String loadedString, String delimiter) {
		Vector tokens = new Vector();
		int startIndex = 0;
		int endIndex = 0;
		
		
		// For example "a|b" gives ["a","b"], "a|" gives ["a",""], and "" gives [""], so the result
		// is never empty.
		while(startIndex < loadedString.length()) {
			endIndex = loadedString.indexOf(DELIMITER, startIndex);
			if(endIndex == -1) {
				tokens.addElement(loadedString.substring(startIndex));
				return tokens;
			} else {
				tokens.addElement(loadedString.substring(startIndex, endIndex));
				startIndex = endIndex + 1;
			}
		}
		tokens.addElement("");
		return tokens;
	}
	
	public void setBody(String body) {
		this.body = "".equals(body)?EMPTY_SEGMENT_VAL:body;
	}
	
	public void setResponse(int returnCode, String response) {
		this.response = "".equals(response)?EMPTY_SEGMENT_VAL:response;
	    this.returnCode = returnCode;
	}
	
	/**
	 * A GET built from url "u" and type "t" serializes as "u|GET|t|<>|0|<>", which parses back to
	 * the same fields.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.url).append(DELIMITER);
		sb.append(this.requestMethod).append(DELIMITER);
		sb.append(this.requestType).append(DELIMITER);
		sb.append(this.body).append(DELIMITER);
	    sb.append(this.returnCode).append(DELIMITER);
		sb.append(this.response);
		return sb.toString();
	}
	
	public String getUrl() {
		return url;
	}
	public String getUrlWithBasicAuth() {
		//an url without "://" gives an empty string
    int httpIndex = url.indexOf("://")+3;
    String noAuth = url.substring(httpIndex);
    if(httpIndex == 2)
    {
        return "";
    }
 		return url.substring(0,httpIndex) +
 				  "UmVxdWlyZWQ=" + ":" +
				  "UmVxdWlyZWQ=" + "@" + noAuth;
 }
	public String getRequestMethod() {
		return requestMethod;
	}
	public String getRequestType() {
		return requestType;
	}
	public String getBody() {
		return body;
	}
	public int getReturnCode() {
		return returnCode;
	}
	public String getResponse() {
		return response;
	}
}
