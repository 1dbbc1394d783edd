/*
 * Stand-in for the maker's interface library: the parent a bean may be related to.
 */
package com.fs.interfaces;

public interface RelatableInterface {
}
