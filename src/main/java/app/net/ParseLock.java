/*
 * Empty marker class; each JsonCallback creates one instance of it when constructed.
 */
package app.net;

public class ParseLock {
}
