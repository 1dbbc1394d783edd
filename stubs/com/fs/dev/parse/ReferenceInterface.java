/*
 * Stand-in for the maker's expression library (com.fs.dev.parse): a value a person was given.
 */
package com.fs.dev.parse;

public interface ReferenceInterface {
}
