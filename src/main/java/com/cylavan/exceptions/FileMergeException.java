/*
 * An unchecked exception that carries only a message; its constructor is package-private.
 */
package com.cylavan.exceptions;

/**
 * Thrown when the merge of a file's content fails during a view compare/merge.
 */
public class FileMergeException extends RuntimeException
{
	FileMergeException(String message)
	{
		super(message);
	}
}
