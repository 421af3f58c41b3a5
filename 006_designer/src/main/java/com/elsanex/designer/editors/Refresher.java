/*
 * Runnable whose run method calls refreshEditor on the activation listener given at construction,
 * so the refresh can be scheduled as a task.
 */
package com.elsanex.designer.editors;

final class Refresher implements Runnable
{
    private EditorActivationListener listener;
    
    Refresher(EditorActivationListener activationListener)
    {
        listener = activationListener;
    }
    
    public final void run()
    {
        listener.refreshEditor();
    }
}
