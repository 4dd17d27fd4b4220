/*
 * Marker interface with no members, implemented by DocContext.
 */
package cn.renlalia.xlm.annotation.process.core;

public interface Context {
}
