/*
 * Stand-in for the game-server framework: a client's connection. The stand-in host has no network,
 * so requests carry none.
 */
package com.taurus.permanent.data;

public class Session {
}
