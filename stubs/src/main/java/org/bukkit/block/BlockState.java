// Stand-in for Bukkit's BlockState: what a block holds; a plain one is an empty block.
package org.bukkit.block;

public class BlockState
{
}
