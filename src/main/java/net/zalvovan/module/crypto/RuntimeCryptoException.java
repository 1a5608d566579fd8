/*
 * Unchecked wrapper that lets JCE checked exceptions propagate without throws clauses.
 */
package net.zalvovan.module.crypto;

public class RuntimeCryptoException extends RuntimeException {
	private static final long serialVersionUID = 6937674126541807344L;

	public RuntimeCryptoException() {
		super();
	}
	
	public RuntimeCryptoException(String message) {
		super(message);
	}
}
