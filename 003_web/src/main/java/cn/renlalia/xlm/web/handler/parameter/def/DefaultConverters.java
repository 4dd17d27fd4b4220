/*
 * Static converters that read one request parameter by key and turn it into a primitive, a boxed
 * type, a String or a String array. On any failure the primitive variants return 0 or false, while
 * the boxed variants return null, so only the boxed forms let a caller tell absence from zero.
 * Every method accepts a response argument but never reads it.
 */
package cn.renlalia.xlm.web.handler.parameter.def;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DefaultConverters
{
	/**
	 * Generic fallback that returns null for any key; T is inferred at the call site.
	 */
	public static final <T> T default$(HttpServletRequest request, HttpServletResponse response, String key)
	{
		return null;
	}
	
	/**
	 * 参数构造：
	 * 1、取参数值的第一个字节
	 * 2、做保护，默认返回0
	 */
	public static final byte default$byte(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Takes the first byte of the string in the platform default charset and does not
			// parse a number. For example, "7" gives 55 and "é" gives -61 under UTF-8. An empty or
			// missing value throws and maps to 0.
			return value.getBytes()[0];
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final int default$int(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Catching Exception covers a missing value, malformed text such as "12a" and overflow
			// such as "3000000000"; each of these yields 0.
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final short default$short(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Values outside -32768..32767, such as 40000, fail to parse and give 0.
			return Short.parseShort(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final long default$long(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// No decimal point or suffix is accepted, so "5L" or "5.0" gives 0.
			return Long.parseLong(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final float default$float(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// A null value throws NullPointerException and is caught like a format error.
			// Surrounding whitespace is trimmed, and forms such as "1e3" and "NaN" parse.
			return Float.parseFloat(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final double default$double(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// A trailing d or f suffix is accepted, so "2.5d" gives 2.5.
			return Double.parseDouble(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public static final boolean default$boolean(HttpServletRequest request, HttpServletResponse response, String key)
	{
		// A missing parameter throws NullPointerException from trim, which is mapped to false.
		try
		{
			String value = request.getParameter(key).trim();
			// After trimming, only "1", "true" or "yes" give true, with the words matched
			// case-insensitively. For example, " YES " is true, while "0", "on" and "" fall
			// through to false.
			if ("1".equals(value))
			{
				return true;
			}
			else if ("true".equalsIgnoreCase(value))
			{
				return true;
			}
			else if ("yes".equalsIgnoreCase(value))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}
	
	public static final char default$char(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// For "abc" the result is 'a'; an empty or missing value throws and maps to char 0.
			return value.charAt(0);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * java.lang.Character,如果没有获取到字符，就只能直接返回null
	 */
	public static final Character default$java_lang_Character(HttpServletRequest request, HttpServletResponse response,
			String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Failure returns null, so a missing value stays distinct from a real char 0.
			return value.charAt(0);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Byte default$java_lang_Byte(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Follows the same first-byte rule as the primitive form but boxed, and an empty or
			// missing value gives null.
			return value.getBytes()[0];
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Integer default$java_lang_Integer(HttpServletRequest request, HttpServletResponse response,
			String key)
	{
		String value = request.getParameter(key);
		try
		{
			// Missing, malformed or out-of-range input gives null instead of 0; the Short, Long,
			// Float and Double forms below behave the same way.
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Short default$java_lang_Short(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			return Short.parseShort(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Long default$java_lang_Long(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			return Long.parseLong(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Float default$java_lang_Float(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			return Float.parseFloat(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Double default$java_lang_Double(HttpServletRequest request, HttpServletResponse response, String key)
	{
		String value = request.getParameter(key);
		try
		{
			return Double.parseDouble(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static final Boolean default$java_lang_Boolean(HttpServletRequest request, HttpServletResponse response,
			String key)
	{
		// A missing parameter throws NullPointerException from trim, which is mapped to null.
		try
		{
			String value = request.getParameter(key).trim();
			// Three-valued. "1", "true" and "yes" give true, "0", "false" and "no" give false, and
			// anything else, such as "maybe" or "", gives null.
			if ("1".equals(value))
			{
				return true;
			}
			else if ("true".equalsIgnoreCase(value))
			{
				return true;
			}
			else if ("0".equals(value))
			{
				return false;
			}
			else if ("false".equalsIgnoreCase(value))
			{
				return false;
			}
			else if ("yes".equalsIgnoreCase(value))
			{
				return true;
			}
			else if ("no".equalsIgnoreCase(value))
			{
				return false;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		// Reached for any unrecognised value, which keeps null distinct from an explicit false.
		return null;
	}
	
	public static final String default$java_lang_String(HttpServletRequest request, HttpServletResponse response, String key)
	{
		// Returns the raw value with no trimming, or null when the parameter is missing.
		return request.getParameter(key);
	}
	
	/**
	 * 字符串集合
	 * java.lang.String[]；
	 */
	public static final String[] default$java_lang_StringLJ(HttpServletRequest request, HttpServletResponse response, String key)
	{
		// Returns every value of a repeated key, so k=a&k=b gives {a, b}. An absent key gives
		// null, not an empty array.
		return request.getParameterValues(key);
	}
}
