/*
 * Reversibly scrambles a string by XOR with a fixed number and writes the result as hexadecimal;
 * decrypt undoes encrypt because XOR with the same value restores the input.
 */
package com.lanmetro.common.library.util;

import java.math.BigInteger;

public class QCL_EncryptUtil
{
        private static final int RADIX = 16;
        // do not modify this
        private static final String SEED="80682695"; // seed for xor operation
        
        /**
         * encrypt string with the confused algorithm
         */
         public static final String encrypt(String serectString)
         {
                 String s = "";
                 
                 if (serectString == null)
                         return s;
                 
                 if (serectString.length() == 0)
                         return s;
                         
                 // The default-charset bytes are read as one big-endian two's-complement integer:
                 // "AB" gives bytes 0x41 0x42, so 0x4142, which is 16706.
                 BigInteger bi_passwd = new BigInteger(serectString.getBytes());
                 // The seed is parsed as a decimal number; text encrypted with one seed only
                 // decrypts with that same seed.
                 BigInteger bi_r0 = new BigInteger(QCL_EncryptUtil.SEED);
                 BigInteger bi_r1 = bi_r0.xor(bi_passwd);
                
                 // The XOR result is written in base 16 and carries a leading minus sign if it is
                 // negative.
                 return bi_r1.toString(QCL_EncryptUtil.RADIX);
         }
         
         /**
          * decrypt string with the confused algorithm
          */
          public static final String decrypt(String encrypted)
          {
                  String s = "";
                 
                  if (encrypted == null)
                          return s;
                          
                  if (encrypted.length() == 0)
                          return s;
                  
                  BigInteger bi_confuse = new BigInteger(QCL_EncryptUtil.SEED);
                 
                  try
                  {
                          // Text that is not valid hexadecimal throws NumberFormatException, which
                          // the catch turns into an empty string.
                          BigInteger bi_r1 = new BigInteger(encrypted, QCL_EncryptUtil.RADIX);
                          BigInteger bi_r0 = bi_r1.xor(bi_confuse);
                         
                          // XOR with the seed again gives back the original integer, and its
                          // minimal two's-complement bytes are decoded with the default charset.
                          return new String(bi_r0.toByteArray());
                  }
                  catch(Exception e)
                  {
                          return "";
                  }
          }
}
