package com.evsalor.baseutil.exceptions;

/**
 * Thrown to indicate that an method have been passed an illegal or inappropriate
 * argument.
 */
public class IchInvalidArgumentException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public IchInvalidArgumentException() {
		super();
	}

	public IchInvalidArgumentException(String e) {
		super(e);
	}


}
