package com.caltalix.cylavan.vts.comm;

/** Internal implementation of an object that encrypts and decrypts */
interface Cipher
{
}
