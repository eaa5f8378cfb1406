/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.evlalor;

class EmptyPlaceholder {

}
