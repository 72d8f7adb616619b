/*
 * Runs a Bukkit plugin that sends configured chat messages in rotation to the players in the
 * static ingame list on a repeating timer. It can add a click sound to each message, save all
 * worlds on a second timer, and change the message list and flags through the epicautomessager
 * command. Signs can also send one chosen message when right-clicked. onEnable writes default
 * config values on first run, then starts the timers and keeps their task IDs in fields so that
 * the reload, cooldown and flag commands can cancel and restart them. Message IDs are 1-based
 * positions in the "AutoMessages" list for the command, the signs and the timer alike.
 */
package gs.minecraft.epiccraft;

import gs.minecraft.epiccraft.data.Ingame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin and the Listener for its own sign events, and onEnable registers it as
 * such.
 */
public class EpicAutoMessage extends JavaPlugin implements Listener {
	
	//AutoMessages
		public int amid = 0;
		/**
		 * Holds the 1-based position of the last message the timer sent. It starts at 0, so the
		 * first run sends entry 1.
		 */
		public int ampos = 0;
	//IntIds
	
		int amsch;
		//AutoMessageScheduleID
		
		int sosch;
		//SoundOnMessageScheduleID
		
		int as;
		//AutoSaveScheduleID
	
	//Strings 	
		//Commands
			String addam = "";
			/**
			 * Scratch field that the prefix command rebuilds from its arguments on each call.
			 */
			String setpref = "";
			
		/**
		 * Holds the translated prefix. It is overwritten on every timer run and by the spontan
		 * command, but signs use their own local copy instead.
		 */
		public static String prefix;
		//MessagePrefix
		
	// Chat tag
		public String eam = ChatColor.GOLD + "" + ChatColor.BOLD + "[" + ChatColor.WHITE + "EAM" + ChatColor.GOLD + ChatColor.BOLD + "] ";
	//Further features
		int cooldown = 120;
		/**
		 * Lists the recipients of timed messages and sounds and of the permission-filtered sends.
		 * This class reads the list but never adds to it.
		 */
		public static ArrayList<Player> ingame = new ArrayList<Player>();
	
	
/**
 * Schedules the message task and, if soundonmessage is set, the sound task, storing their IDs in
 * amsch and sosch. Callers must cancel both first, or two message tasks run side by side. If the
 * sound flag is off, sosch keeps its previous ID.
 */
public void Message()
	{	
	// Reads the interval from the config, not from the field, which is why the cooldown command
	// saves the config before it calls this method.
	cooldown = this.getConfig().getInt("cooldown");
		// The period is in ticks at 20 per second, so a cooldown of 120 gives 2400 ticks. With
		// zero delay, the first message goes out as soon as the task is scheduled.
		amsch = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run()
				{
					// Rereading the prefix on every run lets a changed prefix apply without
					// restarting the task.
					prefix = getConfig().getString("prefix");
					prefix = ChatColor.translateAlternateColorCodes('&', prefix);
							
					// The list is reread on every run, so add and remove take effect on the next
					// tick without rescheduling. A shrunk list is handled by the wrap below.
					List<String> amlist = getConfig().getStringList("AutoMessages");
							
					// Advances before sending. With 3 messages, ampos runs 1, 2, 3, then 4 is
					// greater than 3 and wraps to 1. If the list shrinks to 2 while ampos is 4,
					// the next run gets 5 and wraps to 1. With an empty list, ampos becomes 1
					// every run.
					ampos++;
							
					int ammax = amlist.size();
					if(ampos > ammax)
						{
							ampos = 1;
						}
							
					String am = "";
					if(!amlist.isEmpty() && !ingame.isEmpty())
						{
							// Subtracts 1 because ampos is 1-based. The position still advances
							// when ingame is empty, so the rotation keeps moving while nobody
							// receives it.
							am = amlist.get(ampos - 1);
							am = ChatColor.translateAlternateColorCodes('&', am);
					// Send am to ingame players
							if(getConfig().getBoolean("messagereceiveperm"))
								{
									for(Player sp : ingame)
										{	
											// The receive permission is checked only when
											// messagereceiveperm is true. Otherwise, every player
											// in ingame gets the message.
											if(sp.hasPermission("epicautomessager.receive"))
												{
													// Puts "§f" between the prefix and the text, so the
													// prefix's formatting does not carry into the
													// message.
													sp.sendMessage(prefix + "§f" + am);
												}
										}
								}
							else
								{
									for(Player sp : ingame)
										{	
											sp.sendMessage(prefix + "§f" + am);
										}
								}	
						}
				}
		}, 0L, 20 * cooldown);
		
		//Sound on Message receive
		if(getConfig().getBoolean("soundonmessage"))
			{	
				// This runs with the same period and zero delay as the message task, rereads the
				// list on every run and plays only to the players who get the message.
				sosch = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
					public void run()
						{
							// Uses the same empty-list and empty-ingame guard as the message task,
							// so a click is never played for a message that was not sent.
							if(!getConfig().getStringList("AutoMessages").isEmpty() && !ingame.isEmpty())
								{
									for(Player p : ingame)
										{
											// Uses the same recipient filter as the message task:
											// everyone when the flag is off, and only permission
											// holders when it is on.
											if(!getConfig().getBoolean("messagereceiveperm") || p.hasPermission("epicautomessager.receive"))
												{
													p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
												}
										}
								}
						}
				}, 0L, 20 * cooldown);
			}
	}

/**
 * Order matters here: listeners are registered, default config is written, the autosave timer is
 * scheduled, and Message() runs last, so it reads the values written on first install.
 */
public void onEnable()
	{
	try {
		// An IOException from start is swallowed so that plugin loading continues.
		new Metrics(this).start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
	
	PluginManager pm = Bukkit.getPluginManager();
	// Registers the Ingame listener alongside this class, which handles the sign events below.
	pm.registerEvents(new Ingame(), this);
	pm.registerEvents(this, this);
	
	// The path is relative to the server's working directory. The defaults below are written only
	// when this file does not exist, so an existing file with missing keys is not filled in.
	File file = new File("plugins/EpicAutoMessager/config.yml");
	if(!file.exists())
		{
			this.saveDefaultConfig();
			this.saveConfig();
			// These values are set after saveDefaultConfig, so they override whatever the bundled
			// default file contains for the same keys.
			this.getConfig().set("prefix", "&7[&e!&7] ");
			this.getConfig().set("cooldown", 120);
			this.saveConfig();
			this.getConfig().set("autosave", false);
			this.getConfig().set("autosaveseconds", 300);
			this.getConfig().set("removeallentitiesonautosave", false);
			this.getConfig().set("soundonmessage", false);
			this.getConfig().set("messagereceiveperm", false);
			List<String> l = new ArrayList<>();
			l.add("&6Thanks for choosing this plugin.");	
			l.add("&cPlugin by devsample");
			l.add("&9Testmessage");
			this.getConfig().set("AutoMessages", l);
			this.saveConfig();
		}
		
		//Auto Game Save
		int ass = this.getConfig().getInt("autosaveseconds");

		// The delay equals the period, so the first save comes one full interval after enabling,
		// not at startup.
		if(this.getConfig().getBoolean("autosave"))
			{
				as = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
					public void run()
						{
							Bukkit.broadcastMessage("");
							Bukkit.broadcastMessage("§4§lS§4aving world and player data!");
							Bukkit.broadcastMessage("§c§l" + ChatColor.UNDERLINE + "P§c" + ChatColor.UNDERLINE + "lease §4§l" + ChatColor.UNDERLINE + "DON'T §c" + ChatColor.UNDERLINE + "move or attack something!");
							Bukkit.broadcastMessage("");
							
							// Player data is saved before the worlds, and this happens in both
							// branches below.
							Bukkit.savePlayers();
							if(getConfig().getBoolean("removeallentitiesonautosave"))
								{
									for(World w : Bukkit.getWorlds())
										{
											// Each world is saved before its non-player entities
											// are removed in the same pass.
											w.save();
											for(Entity e : w.getEntities())
												{
													// Players are excluded, so only non-player entities
													// are removed.
													if(!(e instanceof Player))
														{
															e.remove();
														}
												}
										}
								}
							else
								{
									for(World w : Bukkit.getWorlds()) w.save();
								}
							
							Bukkit.broadcastMessage("");
							Bukkit.broadcastMessage("§2§lF§ainished autosaving!");
							Bukkit.broadcastMessage("§a§l" + ChatColor.UNDERLINE + "§oNow you needn't stop moving or attacking something!");
							Bukkit.broadcastMessage("");
						}
				}, 20 * ass, 20 * ass);
			}
		
		
	
		// Starts the message timer and the optional sound timer with the config values loaded
		// above.
		Message();
		
		// This list is read only to report the message count in the startup log.
		List<String> amlist = this.getConfig().getStringList("AutoMessages");
	
		System.out.println("[]-----------------[EpicAutoMessager]-----------------[]");
		System.out.println("Loaded successfully.");
		System.out.println("Current number of messages: " + amlist.size());
		System.out.println("If you find Bugs, please report them.");
		System.out.println("Pluginversion: " + this.getDescription().getVersion());
		System.out.println("[]-----------------[EpicAutoMessager]-----------------[]");
	}

	/**
	 * Only players can use the command. A console sender just gets a line on standard output.
	 * Dispatch is on argument count, and the method returns true on every path, so Bukkit never
	 * prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String [] args)
		{
			if(cmd.getName().equalsIgnoreCase("epicautomessager"))
				{
					if(sender instanceof Player)
						{
							Player p = (Player) sender;
							// Plays before the permission check, so players without edit
							// permission hear it too.
							p.playSound(p.getLocation(), Sound.VILLAGER_IDLE, 4, 4);
							if(p.hasPermission("epicautomessager.edit"))
								{
									// With no arguments, prints the help list of subcommands.
									if(args.length == 0)
										{
											p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
											p.sendMessage("§7§l/§aeam list §8| §bList the messages.");
											p.sendMessage("§7§l/§aeam reload §8| §bReload the config.yml.");
											p.sendMessage("§7§l/§aeam add §7{§eMessage§7} §8| §bAdd a message.");
											p.sendMessage("§7§l/§aeam remove §7{§eID§7} §8| §bRemove a message.");
											p.sendMessage("§7§l/§aeam cooldown §7{§eSeconds§7} §8| §bSet Message-Cooldown.");
											p.sendMessage("§7§l/§aeam prefix §7{§ePrefix§7} §8| §bSet the prefix.");
											p.sendMessage("§7§l/§aeam spontan §7{§eID§7} §8| §bSend right now a AutoMessage.");
											p.sendMessage("§7§l/§aeam flag §7{§eflag§7} {§eoption§7} §8| §bSet a flag to true or false!");
											p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
										} else if(args.length == 1)
											{
												//Send Message List
												if(args[0].equalsIgnoreCase("list"))
													{	
														//List Method
														amid = 0;
														p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
														p.sendMessage(eam + "§9AutoMessages§7§l:");
														p.sendMessage("§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=");
														List<String> am = getConfig().getStringList("AutoMessages");
														// amid counts the listed messages. It
														// is reset above, so the listed numbers start at 1
														// and match the IDs used by remove, spontan and
														// signs.
														for(String eamm : am)
															{	
																amid ++;
																
																// Only the displayed copy is translated, so the
																// stored text keeps its '&' codes.
																eamm = ChatColor.translateAlternateColorCodes('&', eamm);
																	
																p.sendMessage(eam + "§7[§e§l" + amid + "§7] §f" + eamm);
															}
														
														p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
														return true;
													} else if(args[0].equalsIgnoreCase("reload")) //Reload config file
														{
															p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
															p.sendMessage("§cReloading Config.yml ...");
															// Reloads the file first so that the timers
															// restarted below read the new values.
															reloadConfig();
															cooldown = this.getConfig().getInt("cooldown");
															p.sendMessage("§aConfig.yml has been successfully reloaded!");
															p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
															
															// Both tasks are cancelled before Message()
															// schedules new ones. Otherwise, the old timers
															// would keep running alongside the new ones.
															Bukkit.getScheduler().cancelTask(amsch);
															Bukkit.getScheduler().cancelTask(sosch);
															
															Message();
															
															// The autosave task is cancelled and rebuilt, so a
															// changed autosave or autosaveseconds takes effect.
															// When autosave is now false, no new task is
															// scheduled.
															Bukkit.getScheduler().cancelTask(as);
															
															//Auto Game Save
															int ass = getConfig().getInt("autosaveseconds");

															if(getConfig().getBoolean("autosave"))
																{
																	as = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
																		public void run()
																			{
																				Bukkit.broadcastMessage("");
																				Bukkit.broadcastMessage("§4§lS§4aving world and player data!");
																				Bukkit.broadcastMessage("§c§l" + ChatColor.UNDERLINE + "P§c" + ChatColor.UNDERLINE + "lease §4§lDON'T §c" + "move or attack something!");
																				Bukkit.broadcastMessage("");
																						
																				Bukkit.savePlayers();
																				if(getConfig().getBoolean("removeallentitiesonautosave"))
																					{
																						for(World w : Bukkit.getWorlds())
																							{
																								w.save();
																								for(Entity e : w.getEntities())
																									{
																										if(!(e instanceof Player))
																											{
																												e.remove();
																											}
																									}
																														
																							}
																					}
																				else
																					{
																						for(World w : Bukkit.getWorlds())
																							{
																								w.save();
																							}
																					}
																						
																						
																						Bukkit.broadcastMessage("");
																						Bukkit.broadcastMessage("§2§lF§ainished autosaving!");
																						Bukkit.broadcastMessage("§a§l" + ChatColor.UNDERLINE + "N§ow you needn't stop moving or attacking something!");
																						Bukkit.broadcastMessage("");
																						}
																			}, 20 * ass, 20 * ass);
																	}
															
															
														} else if(args[0].equalsIgnoreCase("flag"))
															{
																p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																// "flag" on its own prints usage, because the flag
																// and option arguments are missing.
																p.sendMessage("§7/§eeam flag §7<§6flag§7> <§6option§7>");
																p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm");
																p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
													
															}
														else
															//Error: Incorrect 2nd Argument
															{
																// Any other single argument falls through to this
																// error.
																p.sendMessage("§4Error: §cArgument error.");
															}
											} else if(args.length > 1)
												{
													// Removal is by 1-based ID: "remove 2" on [a, b, c]
													// leaves [a, c], and c's ID becomes 2. Out-of-range
													// IDs, including 0 and negative numbers, throw from
													// get and are caught below.
													if(args[0].equalsIgnoreCase("remove")) //Remove a message
														{
															List<String> am = getConfig().getStringList("AutoMessages");
															
															try
																{		
																	int amn = Integer.parseInt(args[1]);
															
																	if(!am.isEmpty())
																		{
																			try
																				{
																					// Reads the entry before removing it so the
																					// confirmation can show its text.
																					String removedam = am.get(amn - 1);
																			
																					removedam = ChatColor.translateAlternateColorCodes('&', removedam);
																			
																					p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																					p.sendMessage("§6Removed AutoMessage§7: §f" + removedam);
																					p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																			
																					// Passes an int, so List.remove(int) removes by
																					// index, not by matching value. The timer's ampos is
																					// not adjusted, and if it now points past the end,
																					// the next run wraps to 1.
																					am.remove(amn - 1);
																					
																					this.getConfig().set("AutoMessages", am);
																					this.saveConfig();
																				} catch(Exception e)
																					{
																						p.sendMessage("§4Error§7: §cIs it possible that the MessageID doesn't exist?");
																					}
																		} else
																			{
																				p.sendMessage("§4Error§7: §cNo messages exist at the moment.");
																			}
																} catch(NumberFormatException nfe)
																	{
																		p.sendMessage("§4Error: §cThe argument isn't a number!");
																	}
														} else
															{
																// Joins every argument after "add" with a trailing
																// space each. So "add &aHi there" stores "&aHi there
																// ", raw with its '&' codes.
																if(args[0].equalsIgnoreCase("add")) //Add a new Message
																	{
																		addam = "";
																		for(int i = 1; i < args.length; i++)
																			{
																				// The join starts from the word after the
																				// subcommand, so that word is not included in the
																				// message.
																				addam = addam + args[i] + " ";
																			}
										
																		List<String> am = getConfig().getStringList("AutoMessages");
																		am.add(addam);
																		
																		this.getConfig().set("AutoMessages", am);
																		this.saveConfig();
																		
																		addam = ChatColor.translateAlternateColorCodes('&', addam);
																		
																		p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																		p.sendMessage("§aAdded §f" + addam + "§a!");
																		p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																		return true;
																	} else if(args[0].equalsIgnoreCase("prefix"))
																			{
																				// Built the same way as add, so "prefix &7[!]"
																				// stores "&7[!] ". The trailing space separates the
																				// prefix from the message.
																				setpref = "";
																				for(int i = 1; i < args.length; i++)
																					{
																						setpref = setpref + args[i] + " "; 
																					}
																	
																				// Saved raw. The timer reads and translates it on
																				// its next run.
																				this.getConfig().set("prefix", setpref);
																				this.saveConfig();
																	
																				setpref = ChatColor.translateAlternateColorCodes('&', setpref);
																					
																				p.sendMessage("§aThe prefix was set to §e" + setpref + "§7!");
																				return true;
																			} else if(args[0].equalsIgnoreCase("cooldown"))
																					{
																						try
																							{
																								// Holds the new interval in seconds. It is saved to
																								// the config before Message() runs, because
																								// Message() takes the interval from the config, not
																								// from the field.
																								int c = Integer.parseInt(args[1]);
																		
																								p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																								p.sendMessage("§aThe cooldown has been set to §e" + c + " §aSeconds!");
																								p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																		
																								cooldown = c;
																								this.getConfig().set("cooldown", c);
																								this.saveConfig();
																		
																								// Cancels both tasks before rescheduling, like
																								// reload does, so only one timer of each kind runs
																								// at the new interval.
																								Bukkit.getScheduler().cancelTask(amsch);
																								Bukkit.getScheduler().cancelTask(sosch);
																								
																								Message();
																							} catch(NumberFormatException nfe) {
																								p.sendMessage("§4Error: §cThe argument isn't a number.");
																							}
																					} else if(args[0].equalsIgnoreCase("spontan"))
																							{
																								// When messagereceiveperm is false, a spontan
																								// message is broadcast to every online player, while
																								// the sound still goes only to the ingame list.
																								prefix = getConfig().getString("prefix");
						
																								prefix = ChatColor.translateAlternateColorCodes('&', prefix);
						
																								List<String> amlist = getConfig().getStringList("AutoMessages");   
						
																								try
																									{
																										// c is a 1-based ID. A value out of range makes get
																										// throw, which is caught below with the "doesn't
																										// exist" message.
																										int c = Integer.parseInt(args[1]);
																		
																										if(!amlist.isEmpty())
																											{
																												try
																													{
																														String am = amlist.get(c - 1);
																														am = ChatColor.translateAlternateColorCodes('&', am);
																													
																														//Receive Permission
																														if(getConfig().getBoolean("messagereceiveperm"))
																														{
																															for(Player p2 : ingame)
																																{	
																																	if(p2.hasPermission("epicautomessager.receive"))
																																		{
																																			p2.sendMessage(prefix + "§f" + am);
																																		}
																																}
																														} else
																															{
																																// A broadcast reaches every online player, not only
																																// those in ingame.
																																Bukkit.broadcastMessage(prefix + "§f" + am);
																															}
										
																														//SoundOnMessage Flag
																														if(getConfig().getBoolean("soundonmessage"))
																															{
																																//ReceivePermission Flag
																																if(getConfig().getBoolean("messagereceiveperm"))
																																	{
																																		for(Player p2 : ingame)
																																			{	
																																				if(p2.hasPermission("epicautomessager.receive"))
																																					{
																																						p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
																																					}
																																			}
																																	} else
																																		{	
																																			for(Player p2 : ingame)
																																				{
																																					p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
																																				}
																																		}
															
															
																															}
																												} catch(Exception e)
																													{
																														p.sendMessage("§4Error§7: §cIs it possible that the MessageID doesn't exist?");
																													}
																											 } else
																												 {
																													 p.sendMessage("§4Error§7: §cAt the moment, there aren't any messages.");
																												 }	
																									} catch(NumberFormatException nfe)
																										{
																											p.sendMessage("§4Error: §cThe argument isn't a number!");
																										} 
																							} else if(args[0].equalsIgnoreCase("flag")) 
																								{
																									// Needs both a flag name and an option. With only
																									// the flag name, usage is printed instead.
																									if(args.length > 2)
																										{
																											if(args[1].equalsIgnoreCase("soundonmessage"))
																												{
																													if(args[2].equalsIgnoreCase("true"))
																														{
																															this.getConfig().set("soundonmessage", true);
																															this.saveConfig();
																															
																															p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																															p.sendMessage("§aThe Flag §bSoundOnMessage§a has been set to §etrue§a!");
																															p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																										
																															
																															// Both timers are cancelled and restarted together,
																															// so setting true twice does not run two sound tasks
																															// and the click keeps the phase of the messages.
																															Bukkit.getScheduler().cancelTask(amsch);
																															Bukkit.getScheduler().cancelTask(sosch);
																															
																															Message();
																															
																															
																														} else if(args[2].equalsIgnoreCase("false"))
																															{
																																this.getConfig().set("soundonmessage", false);
																																this.saveConfig();
																															
																																p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																																p.sendMessage("§aThe Flag §bSoundOnMessage§a has been set to §efalse§a!");
																																p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																																
																																// Cancels only the sound task. The message task
																																// keeps running with its current phase.
																																Bukkit.getScheduler().cancelTask(sosch);
																															} else
																																{
																																	p.sendMessage("§4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
																															}
																												} else if(args[1].equalsIgnoreCase("messageperm"))
																													{
																														if(args[2].equalsIgnoreCase("true"))
																															{
																																// No restart is needed, because both tasks and the
																																// spontan paths read messagereceiveperm each time
																																// they run.
																																this.getConfig().set("messagereceiveperm", true);
																																this.saveConfig();
																																
																																p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																																p.sendMessage("§aThe Flag §bMessagePerm§a has been set to §etrue§a!");
																																p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																															} else if(args[2].equalsIgnoreCase("false"))
																																{
																																	this.getConfig().set("messagereceiveperm", false);
																																	this.saveConfig();
																																	
																																	p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																																	p.sendMessage("§aThe Flag §bMessagePerm§a has been set to §efalse§a!");
																																	p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																																} else
																																	{
																																		p.sendMessage("§4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
																																	}
																													} else
																														{
																															p.sendMessage("§4Error§7: §cUnknown flag!");
																															p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm");
																														}
																										} else
																											{
																												p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
																												p.sendMessage("§7/§eeam flag §7<§6flag§7> <§6option§7>");
																												p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm");
																												p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
																								
																											}
																								} else
																									{
																										//Error: Incorrect 2nd Agument
																										p.sendMessage("§4Error: §cArgument error.");
																									}
													}
												}
									//No Permissions
								} else
									{
										// Sent to a player without epicautomessager.edit. All
										// subcommands need it.
										p.sendMessage("§4Error§7: §cNo permissions!");
									}
					//Sender not a Player	
				} else
					{
						// Console and other non-player senders get this line only on standard
						// output, not as a reply.
						System.out.println("[EpicAutoMessage] Please only use this command ingame!");
					}
			}
		
		// Returning true even for unknown input keeps Bukkit from printing the command's usage.
		return true;
	}
	
	//Sign Usage
	@EventHandler
	public void onSignPlace(SignChangeEvent e)
	{
		// A sign whose first line is "[EAM]" must have "spontan" on its second line and an integer
		// on its third. It is then rewritten into the coloured form that onInteract matches. In
		// every failure case, the sign block is broken and the player is told why.
		Player p = e.getPlayer();
		
		if(e.getLine(0).equalsIgnoreCase("[EAM]"))
			{
				if(p.hasPermission("eam.signplace"))
					{
						if(e.getLine(1).equalsIgnoreCase("spontan"))
							{
								// Only null is caught here. Empty or non-numeric text fails
								// parseInt below and takes the same error path.
								if(e.getLine(2) == null)
									{
										p.sendMessage("§4Error§7: §cInvalid MessageID.");
										// Breaks the placed sign so that an invalid [EAM] sign
										// never stays in the world.
										e.getBlock().breakNaturally(null);
										p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
									} else
										{
											try
												{
													int i = Integer.parseInt(e.getLine(2));
						
													// These texts must stay equal to the strings
													// onInteract builds from ChatColor constants, or
													// placed signs will no longer react.
													e.setLine(0, "§6§l[§fEAM§6§l]");
													e.setLine(1, "§eSpontan");
													// Writes back the parsed number, so "007" becomes
													// "7". The ID is not checked against the list until
													// the sign is clicked.
													e.setLine(2, i + "");
													e.setLine(3, "");
												} catch(NumberFormatException nfe)
													{
														p.sendMessage("§4Error§7: §cInvalid MessageID.");
														e.getBlock().breakNaturally(null);
														p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
													}
										}
							} else
								{
									p.sendMessage("§4Error§7: §cInvalid option.");
									e.getBlock().breakNaturally(null);
									p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
								}
					} else
						{
							// Without eam.signplace, the sign is removed even though its text was
							// valid.
							p.sendMessage("§4Error§7: §cYou don't have permissions to do that.");
							e.getBlock().breakNaturally(null);
							p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
						}
			}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		// Reacts only to right-clicks on a block whose state is a Sign carrying the coloured first
		// and second lines set by onSignPlace.
		Player p = e.getPlayer();
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK)
			{
				// getClickedBlock is non-null for RIGHT_CLICK_BLOCK, so the earlier action check
				// guards this call.
				if(e.getClickedBlock().getState() instanceof Sign)
					{
						Sign s = (Sign) e.getClickedBlock().getState();
						
						// The comparison is case-insensitive, but it includes the colour codes, so
						// a sign typed by hand without them does not match.
						if(s.getLine(0).equalsIgnoreCase(ChatColor.GOLD + "" + ChatColor.BOLD + "[" + ChatColor.WHITE + "EAM" + ChatColor.GOLD + ChatColor.BOLD + "]"))
							{
								if(p.hasPermission("epicautomessager.signuse"))
									{
										// Any other second line on an [EAM] sign is ignored
										// without a message.
										if(s.getLine(1).equalsIgnoreCase(ChatColor.YELLOW + "Spontan"))
											{
												try
													{
														// Sign text is parsed each time it is clicked, so an
														// edited or malformed third line shows the "isn't a
														// number" error.
														int n = Integer.parseInt(s.getLine(2));
														
														List<String> am = getConfig().getStringList("AutoMessages");
														
														if(!am.isEmpty())
															{
																try
																	{
																		// Sign IDs are 1-based like the message list
																		String message = am.get(n - 1);
															
																		message = ChatColor.translateAlternateColorCodes('&', message);
															
																		// This local copy shadows the static prefix field,
																		// which is left unchanged here.
																		String prefix = getConfig().getString("prefix");
																		prefix = ChatColor.translateAlternateColorCodes('&', prefix);
															
																		if(getConfig().getBoolean("messagereceiveperm"))
																			{
																		
																				for(Player sp : ingame)
																					{
																						if(sp.hasPermission("epicautomessager.receive"))
																							{
																								sp.sendMessage(prefix + "§f" + message);
																							}
																					}
																			} else
																				{
																					// Matches the spontan command: without the receive
																					// flag, the message goes to every online player,
																					// while the sound below still reaches only the
																					// ingame list.
																					Bukkit.broadcastMessage(prefix + "§f" + message);
																				}
																
																		if(getConfig().getBoolean("soundonmessage"))
																			{
																				if(getConfig().getBoolean("messagereceiveperm"))
																					{
																						for(Player p2 : ingame)
																							{
																								if(p2.hasPermission("epicautomessager.receive"))
																									{
																										p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
																									}
																							}
																					} else
																						{
																							for(Player p2 : ingame)
																								{
																									p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
																								}
																						}
																				}
																	} catch(Exception e2) 
																		{
																			// Catches get throwing for an ID outside 1 through
																			// the list size, for example a sign showing 5 when 3
																			// messages remain.
																			p.sendMessage("§4Error§7: §cIs ist possible, that the AutoMessageID doesn't exist?");
																		}
															} else
																{
																	p.sendMessage("§4Error§7: §cThere aren't any AutoMessages at the moment!");
																}
													} catch(NumberFormatException nfe)
														{
															p.sendMessage("§4Error§7: §cThe third argument isn't a number!");
														}
											} 
									} else
										{
											// Without epicautomessager.signuse, clicking shows
											// this error and nothing is sent.
											p.sendMessage("§4Error§7: §cYou don't have permissions to do this.");
										}
							}
					}
			}
	}
}
