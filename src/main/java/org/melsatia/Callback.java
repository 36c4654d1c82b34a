/*
 * Interface with two no-argument void methods, execute and cancel, for implementers to define.
 */
package org.melsatia;

public interface Callback {
	public void execute();
	
	public void cancel();
}
