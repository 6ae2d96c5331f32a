//Stand-in for the Bukkit API: an event that a listener can cancel
package org.bukkit.event;

public abstract class Cancellable
{
    private boolean cancelled;

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancel)
    {
        cancelled = cancel;
    }
}
