/*
 * Two callbacks, onStop and replay, that implementers supply for controller actions.
 */
package com.media;

public interface ControllerActionListener
{

    public abstract void onStop();

    public abstract void replay();
}
