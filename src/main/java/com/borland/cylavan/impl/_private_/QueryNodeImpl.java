/*
 * Declares the internal operations a query node must provide: writing and reading its contents on
 * a Command for a given Type, and comparing itself with another QueryNode.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.QueryNode;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Internal operations of a query node.
 */
public abstract class QueryNodeImpl
{
	protected abstract void writeGuts(Command cmd, Type type) throws IOException;
	protected abstract void readGuts(Command cmd, Type type) throws IOException;
	protected abstract boolean isEqualTo(QueryNode qn);
}
