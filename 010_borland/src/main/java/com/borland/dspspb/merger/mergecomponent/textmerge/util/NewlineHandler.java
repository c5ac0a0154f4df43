/*
 * Keeps one configurable newline mode for each of five contexts (load, edit, copy, paste, save)
 * and rewrites line endings to match. The modes are read from the shared Config at construction
 * and reread whenever a matching property changes, until dispose unregisters the listener. handle
 * is the entry point. On load it can record the text's dominant newline in myOwnerNewline; in
 * other contexts it passes the text to convert, whose String and stream forms turn each lone CR,
 * lone LF or CRLF into the chosen separator. Static helpers count and classify newline characters
 * at a position.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.util.helpers.StringHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.Segment;

public class NewlineHandler implements ConfigPropertyChangeListener{
    /**
     * Newline ids. getNewLineChars returns these same values for '\n', '\r\n' and a lone '\r'.
     */
    public static final int N_NEWLINE=0;
    public static final int RN_NEWLINE=1;
    public static final int R_NEWLINE=2;
    /**
     * Context tokens compared with ==, so only these instances select a context.
     */
    public static final Object ON_LOAD=new Object();
    public static final Object ON_EDIT=new Object();
    public static final Object ON_COPY=new Object();
    public static final Object ON_PASTE=new Object();
    public static final Object ON_SAVE=new Object();

	/**
	 * These hold configured modes, not ids: -2 reuses the detected newline, 1 to 3 pick LF, CRLF
	 * or CR, and other values map to defaultNewline.
	 */
	private int newLineOnEdit;
	private int newLineOnCopy;
	private int newLineOnPaste;
	private int newLineOnSave;
	private int newLineOnLoad;
	private int defaultNewline=getPlatformNewline();
	/**
	 * Holds the id detected in the last loaded text. It keeps its value when detection finds no
	 * clear winner.
	 */
	private int myOwnerNewline=defaultNewline;

    public NewlineHandler(MergeTextArea area){
		Config config = ConfigAccess.getConfig();
	    config.addConfigPropertyChangeListener(this);
	    updateNewlineMode();
    }

    /**
     * Rereads all five modes, so any option change also discards overrides made through
     * setNewlineMode.
     */
    public void configPropertyChanged(ConfigPropertyEvent e){
		if (TextMergeUI.NEWLINE_MODE_OPTION_ON_EDIT.equals(e.getPropertyKey())
				|| TextMergeUI.NEWLINE_MODE_OPTION_ON_PASTE.equals(e.getPropertyKey())
				|| TextMergeUI.NEWLINE_MODE_OPTION_ON_COPY.equals(e.getPropertyKey())
				|| TextMergeUI.NEWLINE_MODE_OPTION_ON_SAVE.equals(e.getPropertyKey())
				|| TextMergeUI.NEWLINE_MODE_OPTION_ON_LOAD.equals(e.getPropertyKey())){
			updateNewlineMode();
		}
    }

    public void dispose(){
		ConfigAccess.getConfig().removeConfigPropertyChangeListener(this);
    }

	private void updateNewlineMode() {
		Config config = ConfigAccess.getConfig();
		newLineOnEdit = config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_EDIT);
		newLineOnCopy = config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_COPY);
		newLineOnPaste = config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_PASTE);
		newLineOnSave = config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_SAVE);
		newLineOnLoad = config.getValue(TextMergeUI.NEWLINE_MODE_OPTION_ON_LOAD);
	}

	/**
	 * Changes memory only, not the Config; an unknown context is ignored.
	 */
	public void setNewlineMode(Object context, int set){
	    if (context==ON_EDIT) newLineOnEdit=set;
	    else if (context==ON_COPY) newLineOnCopy=set;
	    else if (context==ON_PASTE) newLineOnPaste=set;
	    else if (context==ON_SAVE) newLineOnSave=set;
	    else if (context==ON_LOAD) newLineOnLoad=set;
	}

	public int getNewlineMode(Object context){
	    if (context==ON_EDIT) return newLineOnEdit;
	    else if (context==ON_COPY) return newLineOnCopy;
	    else if (context==ON_PASTE) return newLineOnPaste;
	    else if (context==ON_SAVE) return newLineOnSave;
	    else if (context==ON_LOAD) return newLineOnLoad;
	    // An unknown context gets the paste mode.
	    return newLineOnPaste;
	}

	public int getNewlineStringId(Object context){
	    return getNewlineStringId(getNewlineMode(context));
	}

	// Maps a configured newline mode to a newline string id; -2 uses the newline detected in the loaded text
	public int getNewlineStringId(int mode){
		switch(mode){
		case -2:
		    return myOwnerNewline;
		case 1:
		    return N_NEWLINE;
		case 2:
		    return RN_NEWLINE;
		case 3:
		    return R_NEWLINE;
		// Mode 0 and any unlisted value use the platform newline.
		default:
		    return defaultNewline;
		}
	}

	public String getNewlineString(Object context){
	    return getNewlineString(getNewlineStringId(context));
	}

 	public String handle(String text, Object context){
	    // Detection runs when load, edit or paste is set to -2, and the loaded text itself is then
	    // returned unconverted.
	    if (context==ON_LOAD && (newLineOnLoad==-2 || newLineOnEdit==-2 || newLineOnPaste==-2)){
	        int mode=getTextMode(text);
	        if (mode>=0) myOwnerNewline=mode;
	        return text;
	    }

	    // Edit text is never converted here. Other contexts convert only for modes 0 to 3, and any
	    // other mode returns the text as is.
	    if (context!=ON_EDIT){
		    switch (getNewlineMode(context)){
		    case 0:
		    case 1:
		    case 2:
		    case 3:
                return convert(text, getNewlineStringId(context));
		    }
	    }
	    return text;
 	}

 	public InputStream handle(InputStream text, Object context){
	    if (context==ON_LOAD && (newLineOnLoad==-2 || newLineOnEdit==-2 || newLineOnPaste==-2)){
	        if (text==null) return text;
	        // The whole stream is copied into memory because getTextMode consumes what it reads; a
	        // fresh stream over the copy is returned.
	        String data=StringHelper.convert2String(text);
	        int mode=getTextMode(data);
	        if (mode>=0) myOwnerNewline=mode;
	        final InputStream loaded=new StringHelper.StringStream(data);
	        // Returned as a TransferStream, as setStreamedText expects of a wrapped stream.
	        return new TransferStream(){
	            public boolean hasChanged(){return false;}
	            public int read() throws IOException{return loaded.read();}
	        };
	    }

	    if (context!=ON_EDIT){
		    switch (getNewlineMode(context)){
		    case 0:
		    case 1:
		    case 2:
		    case 3:
                return convert(text, getNewlineStringId(context));
		    }
	    }
	    return text;
 	}

 	public static String getNewlineString(int stringId){
        switch (stringId){
        case N_NEWLINE:
            return "\n";
        case RN_NEWLINE:
            return "\r\n";
        case R_NEWLINE:
            return "\r";
        default:
            return "";
        }
 	}

	/**
	 * Unrecognised separators fall back to LF.
	 */
	public static int getPlatformNewline(){
		String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$

		if (lineSeparator.equals("\n"))			//$NON-NLS-1$
			return N_NEWLINE;
		else if (lineSeparator.equals("\r\n"))	//$NON-NLS-1$
			return RN_NEWLINE;
		else if (lineSeparator.equals("\r"))	//$NON-NLS-1$
			return R_NEWLINE;
		else
			return N_NEWLINE;
	}

 	public static int getLongestNewlineStringLength(){
 	    // This is the length of "\r\n", the longest separator.
 	    return 2;
 	}

    public static abstract class TransferStream extends InputStream{
        public abstract boolean hasChanged();
    }

 	/**
 	 * Returns how many characters a caret crosses to pass the newline at offset in the given
 	 * direction, or 0 for a non-newline. Example in "a\r\nb": offset 1 forward gives 2, offset 2
 	 * backward gives 2, offset 2 forward gives 1.
 	 */
 	public static int stepNewLineChars(String text, int offset, boolean forward){
		char ankor=text.charAt(offset);
		if (ankor=='\n'){
		    if (forward||offset<=0) return 1;
		    else return text.charAt(offset-1)=='\r' ? 2:1;
		}else if (ankor=='\r'){
		    if (!forward||offset>=text.length()-1) return 1;
		    else return text.charAt(offset+1)=='\n' ? 2:1;
		}else return 0;
 	}

 	/**
 	 * Turns the kind found by getNewLineChars into a length: 2 for CRLF, 1 for a lone LF or CR, 0
 	 * otherwise.
 	 */
 	public static int  stepNewLineChars(Segment segment, boolean forward){
 	    switch (getNewLineChars(segment, forward)){
 	    case 0:
 	    case 2:
 	        return 1;
 	    case 1 :
 	        return 2;
 	    default:
 	        return 0;
 	    }
 	}

 	/**
 	 * Classifies the character at the segment start, looking at one neighbour in the backing array
 	 * in the chosen direction. It gives -1 for a non-newline.
 	 */
 	public static int getNewLineChars(Segment segment, boolean forward){
 		char ankor=segment.array[segment.offset];

 		if (ankor=='\n'){
 		    if (forward||segment.offset<=0) return 0;
 		    else return segment.array[segment.offset-1]=='\r' ? 1:0;
 		}else if (ankor=='\r'){
 		    // A count of 1 or less leaves nothing after the '\r' to inspect.
 		    if (!forward||segment.count<=1) return 2;
 		    else return segment.array[segment.offset+1]=='\n' ? 1:2;
 		}else return -1;
 	}

 	/**
 	 * A buffer is made only at the first rewritten newline, so unchanged text comes back as the
 	 * same instance. The variable from marks the first uncopied character, and cr tracks a
 	 * preceding '\r'. Example with N_NEWLINE on "a\rb\r\nc": 'b' rewrites the '\r' at 1, the '\n'
 	 * rewrites the pair at 3 and 4, giving "a\nb\nc".
 	 */
 	public static String convert(String text, int newline){
 	    if (text==null) return null;
 	    StringBuffer buffer=null;
 	    int from=0;
 	    int to=0;
 	    boolean cr=false;
        int stringLen=text.length();
        String sep=getNewlineString(newline);
        for (int i=0; i<stringLen; i++){
            char ch=text.charAt(i);
            switch (ch){
            case '\r':
                // A second '\r' proves the first was lone. It is rewritten only for LF or CRLF
                // targets, because for a CR target it already matches.
                if (cr&&(newline==RN_NEWLINE||newline==N_NEWLINE)){
                	if (buffer==null) buffer=new StringBuffer();
                	to=i-1;
                	buffer.append(text.substring(from,  to));
                	buffer.append(sep);
                	from=i;
                }
                cr=true;
                break;
            case '\n':
                if ((newline==RN_NEWLINE&&!cr)||(newline==N_NEWLINE&&cr)||newline==R_NEWLINE){
                	if (buffer==null) buffer=new StringBuffer();
                	// For a preceding '\r', to stops before it so the whole CRLF pair is replaced.
                	if (newline==RN_NEWLINE) to=i; else if (newline==N_NEWLINE) to=i-1; else if (newline==R_NEWLINE) to=cr ? i-1:i;
                	buffer.append(text.substring(from,  to));
                	buffer.append(sep);
                	from=i+1;
                }
                cr=false;
                break;
            default:
                // A character after a lone '\r' rewrites that '\r'.
                if (cr&&(newline==RN_NEWLINE||newline==N_NEWLINE)){
                	if (buffer==null) buffer=new StringBuffer();
                	to=i-1;
                	buffer.append(text.substring(from,  to));
    	            buffer.append(sep);
                	from=i;
                }
                cr=false;
            }
        }

        // A '\r' that ends the text is also lone.
        if (cr&&(newline==RN_NEWLINE||newline==N_NEWLINE)){
        	if (buffer==null) buffer=new StringBuffer();
        	to=stringLen-1;
        	buffer.append(text.substring(from,  to));
            buffer.append(sep);
        	from=stringLen;
        }

        if (buffer!=null){
        	buffer.append(text.substring(from));
        	return buffer.toString();
        }
        return text;
 	}

 	public static InputStream convert(final InputStream text, final int newline){
 	   // Each '\r' is withheld until the next character shows whether it is lone. Every newline is
 	   // then reissued as sep one character per read, whether or not it changed.
 	   return new TransferStream(){
 	       // Reassigned at each newline, so it reports whether the latest newline differed from
 	       // the target form.
 	       boolean hasChanged=false;
 	       public boolean hasChanged(){return hasChanged;}
 	       boolean cr=false;
 	       String sep=NewlineHandler.getNewlineString(newline);
 	       // Starting at sep.length() means no separator is pending.
 	       int separatorIndex=sep.length();
 	       // character read right after a lone '\r', returned once its separator is written
 	       int pendingChar=-1;

 	       public int read() throws IOException{
 	           if (text==null) return -1;

 	           while(true){
                   // Pending separator characters go out first, then any character held after a
                   // lone '\r', before the source is read again.
                   if (separatorIndex<sep.length()) return sep.charAt(separatorIndex++);
                   if (pendingChar>=0){
                       int pending=pendingChar;
                       pendingChar=-1;
                       return pending;
                   }
                   int ch=text.read();
                   switch (ch){
                   case -1:
                       // A withheld '\r' still gets its separator at the end. The loop then reads
                       // the source again and relies on it returning -1 again.
                       if (!cr) return -1;
                       cr=false;
                       separatorIndex=0;
                       hasChanged=(newline!=R_NEWLINE);
                       break;
                   case '\r':
                       if (cr) {
                           separatorIndex=0;
                           hasChanged=(newline!=R_NEWLINE);
                       }
                       cr=true;
                       break;
                   case '\n':
   		                // A '\n' always emits sep, so a withheld '\r' just before it is dropped
   		                // and the pair becomes one separator.
   		                hasChanged=((newline==RN_NEWLINE&&!cr)||(newline==N_NEWLINE&&cr)||newline==R_NEWLINE);
                       separatorIndex=0;
   		               cr=false;
   		               break;
                   default:
                       if (cr) {
       		               cr=false;
                           separatorIndex=0;
       		               hasChanged=(newline!=R_NEWLINE);
       		               // The ordinary character must follow the separator, so it waits in
       		               // pendingChar.
       		               pendingChar=ch;
                       }else
                           return ch;
                   }
               }
 	       }
 	   };
 	}

	public static int getTextMode(String text){
		return getTextMode(new StringHelper.StringStream(text));
	}

	/**
	 * Counts LF, CRLF, and a '\r' followed by an ordinary character or the end; lfIsPrevChar marks
	 * a preceding '\r'. Returns the id whose count strictly exceeds both others, and -1 for no
	 * newlines, a tie or a read exception. Example: "a\r\nb\r\nc\n" has two CRLF and one LF,
	 * giving RN_NEWLINE.
	 */
	public static int getTextMode(InputStream text){
		if (text==null) return -1;
		int unixNewLineCount=0;
		int windowsNewLineCount=0;
		int macNewLineCount=0;
		boolean lfIsPrevChar=false;
		try{
			int ch;
			while((ch=text.read())!=-1)
				switch(ch){
				case '\n':
					if (lfIsPrevChar) windowsNewLineCount++; else unixNewLineCount++;
					lfIsPrevChar=false;
					break;
				case '\r':
					lfIsPrevChar=true;
					break;
				default:
					if (lfIsPrevChar) macNewLineCount++;
					lfIsPrevChar=false;
				}
			if (lfIsPrevChar) macNewLineCount++;

			if (macNewLineCount>windowsNewLineCount &&
				macNewLineCount>unixNewLineCount) return R_NEWLINE;
			if (windowsNewLineCount>macNewLineCount&&
				windowsNewLineCount>unixNewLineCount) return RN_NEWLINE;
			if (unixNewLineCount>macNewLineCount &&
				unixNewLineCount>windowsNewLineCount) return N_NEWLINE;
			return -1;
		}catch(Exception e){}
		return -1;
	}
}
