//Stand-in for the Bukkit API: a task that the server runs on its ticks
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
    private long nextTick;
    private long period;
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period)
    {
        schedule(delay, Math.max(period, 1));
    }

    public void runTaskLater(JavaPlugin plugin, long delay)
    {
        schedule(delay, 0);
    }

    //A task first runs on the next tick at the earliest; period 0 runs it once
    private void schedule(long delay, long period)
    {
        // Scheduling the same task again is allowed here; Bukkit throws.
        this.period = period;
        nextTick = Bukkit.getServer().getCurrentTick() + Math.max(delay, 1);
        Bukkit.getServer().schedule(this);
    }

    public void cancel()
    {
        cancelled = true;
    }

    //Run by the server on each tick; false once the task is done
    public boolean runIfDue(long tick)
    {
        if(!cancelled && tick >= nextTick)
        {
            run();
            nextTick = tick + period;
            if(period == 0) cancelled = true;
        }
        return !cancelled;
    }
}
