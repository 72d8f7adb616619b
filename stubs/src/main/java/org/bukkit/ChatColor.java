// Stand-in for Bukkit's ChatColor: the colours the plugin uses, as § codes.
package org.bukkit;

public enum ChatColor
{
	GOLD('6'), BOLD('l'), WHITE('f'), UNDERLINE('n'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "§" + code;
	}

	/** Turns each altChar followed by a colour or format code into § and that code. */
	public static String translateAlternateColorCodes(char altChar, String text)
	{
		char[] c = text.toCharArray();
		for(int i = 0; i < c.length - 1; i++)
		{
			if(c[i] == altChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0)
			{
				c[i] = '§';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
