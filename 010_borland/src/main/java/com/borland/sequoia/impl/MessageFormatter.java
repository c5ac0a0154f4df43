package com.borland.sequoia.impl;

/**
 * Formats messages according to very simple substitution rules. Substitutions
 * can be made for 0, 1 or 2 arguments
 * <p>
 * Usage:<br>
 * <code>
 * MessageFormatter.format("Hi {}.", "there")          = "Hi there."
 * MessageFormatter.format("{}, {}", 12, "boys"        = "12, boys"
 * MessageFormatter.format("Hi", "there")              = "Hi"
 * </code>
 * <p>
 * A delimiter not followed by the right delimiter stops any further substitution.
 */
public class MessageFormatter 
{
    /** Left delimiter for message parameter substitution. */
    static final private char LDELIM = '{';
    /** Right delimiter for message parameter substitution. */
    static final private char RDELIM = '}';    

    /**
     * Private constructor so as to disallow construction of utility classes.
     */
    private MessageFormatter() {}

    /**
     * Formats a message according to very simple substitution rules. Substitutions
     * can be made for 0, 1 or 2 arguments. This is a convenience method to be used
     * if the number of arguments is known.
     * <p>
     * See the class description description for examples.
     * 
     * @param pattern the message pattern containing parameter placeholders.
     * @param args the arguments to be used to replace parameter placeholders.
     * @return the converted message.
     */
    public static String format(String pattern, Object[] args)
    {
        // A null pattern gives null, whatever the arguments.
        if (pattern != null)
        {
            // Handles escape chars
            int startidx = 0;
			// The extra 50 characters give room for substituted arguments before the buffer has to
			// grow.
			StringBuffer buf = new StringBuffer(pattern.length() + 50);
            int count = 0;
            
            int idx = pattern.indexOf(LDELIM);
            while (idx >= 0)
            {
            	if (idx > startidx)
            		buf.append(pattern.substring(startidx, idx));
            	
            	if (idx != 0)
            	{
	            	char c = pattern.charAt(idx-1);
	            	// A '{' preceded by a backslash is not treated as a placeholder and uses up no
	            	// argument.
	            	if (c == '\\')
	            	{
	            		buf.setCharAt(buf.length()-1, LDELIM);
	            		startidx = idx+1;
	            		idx = pattern.indexOf(LDELIM, startidx);
	            		continue;
	            	}
            	}
            	
            	// A '{' as the last character stops substitution; it is copied out by the final
            	// append.
            	if (idx == pattern.length()-1)
            	{
            		startidx = idx;
            		break;
            	}
            	
            	char c = pattern.charAt(idx+1);
            	// A '{' followed by anything but '}' ends all substitution, and the rest is copied
            	// as it stands: "{x} {}" with "a" stays "{x} {}".
            	if (c == RDELIM)
            	{
                	Object arg = null;
                	// A missing or short argument array gives null, which the buffer appends as
                	// "null": "{} {} {}" with {1, 2} gives "1 2 null".
                	if (args != null && args.length > count)
                	{
                		arg = args[count];
                	}
                	buf.append(arg);
                	count++;
                	startidx = idx+2;
                	idx = pattern.indexOf(LDELIM, startidx);
            	}
            	else
            	{
            		startidx = idx;
            		break;
            	}
            }
            // Copies the text after the last placeholder, or everything from the '{' where
            // substitution stopped.
            buf.append(pattern.substring(startidx));
            return buf.toString();
        }
        else
        {
            return null;
        }
    }
}
