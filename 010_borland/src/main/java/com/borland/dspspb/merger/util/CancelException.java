package com.borland.dspspb.merger.util;

/** Cancel thrown (just for the program flow) */
public class CancelException extends RuntimeException {}
