/*
 * Mutable round state: a running timer plus the solution steps still pending.
 */
package app.battle;

import java.util.ArrayList;

public final class RoundState {
	public float elapsed = 0f;
	public ArrayList<SolutionStep> pending = new ArrayList<SolutionStep>();
}
