package com.caltalix.util;

/**
 * Design-by-contract checks. Each method forwards to the impl DbC class, which decides how a false
 * predicate is reported. Java evaluates the predicate before the call, so any side effects in that
 * expression always run.
 */
public final class DbC {
    //------------------------------------------------------------------------
    /// \if RELEASE_TIME<PRELIMINARY
    ///   \brief Require that a predicate should hold true prior to executing
    ///          the following block of code.
    ///
    ///   \param pred The predicate. If this value is false, an assertion
    ///               exception will be thrown.
    /// \endif
    //------------------------------------------------------------------------
    public static final void require(boolean pred) { com.borland.cylavan.impl.util.DbC.require(pred); }
    //------------------------------------------------------------------------
    /// \if RELEASE_TIME<PRELIMINARY
    ///   \brief Require that a predicate should hold true prior to executing
    ///          the following block of code.
    ///
    ///   \param pred The predicate. If this value is false, an assertion
    ///               exception will be thrown.
    ///   \param msg  The message to pass to the assertion exception.
    /// \endif
    //------------------------------------------------------------------------
    public static final void require(boolean pred, String msg) { com.borland.cylavan.impl.util.DbC.require(pred, msg); }

    //------------------------------------------------------------------------
    /// \if RELEASE_TIME<PRODUCTION
    ///   \brief Ensure that a predicate holds true.
    ///
    ///   \param pred The predicate. If this value is false, an assertion
    ///               exception will be thrown.
    /// \endif
    //------------------------------------------------------------------------
    public static final void ensure(boolean pred) { com.borland.cylavan.impl.util.DbC.ensure(pred); }
}
