/*
 * Turns byte counts into short readable sizes in powers of 1024, and measures files and directory
 * trees on disk. Conversion picks the first unit, from largest to smallest, that the value
 * reaches.
 */
package com.lanmetro.common.library.util;

import java.io.File;
import java.io.FileInputStream;

public class QCL_FileSizeConvert {

    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;
    
    /**
     * Ordered largest first and paired by index with units; this order is what picks the biggest
     * unit that fits.
     */
    private static final long[] dividers = new long[]{T, G, M, K, 1};
    private static final String[] units = new String[]{"TB","GB", "MB", "KB", "B"};
    
    /**
     * This function converts a long into a human readable string representing a
     * file size, such as those displayed by O/S's.
     * @param value
     *        The file size as a long
     * @return A String showing a nice representation of the file size.
     */
    public static String convertToStringRepresentation(final long value){
      // Zero and negative values give "0KB", with no space, unlike every other result.
      if(value < 1) return "0KB";
      String result = null;
      for(int i = 0; i < dividers.length; i++){
        final long divider = dividers[i];
        if(value >= divider){
          result = format(value, divider, units[i]);
          break;
        }
      }
      return result;
    }
    
    private static String format(final long value,
        final long divider,
        final String unit){
      final double result =
        divider > 1 ? (double) value / (double) divider : (double) value;
        // KB and B values are cut to whole numbers rather than rounded, so 1536 gives "1 KB" while
        // 1572864 gives "1.5 MB".
        if (unit.equals("KB") || unit.equals("B"))
            return String.format("%d %s", (int) result, unit);
        else
            return String.format("%.1f %s", result, unit);
    }
    
    public static long getFileSize(File f) throws Exception
    {
    	long s = 0;
    	FileInputStream fis = null;
    	try {
    		if(f.exists()) {
    			fis = new FileInputStream(f);
    			s = fis.getChannel().size();
    		} else {
    			// A missing file is created empty and reported as 0, and any exception along the
    			// way also leaves 0.
    			f.createNewFile();
    		}
    	} catch (Exception e) {
    	} finally {
    		if (fis != null)
    		    fis.close();
    		
    	}
    	return s;
    }
    
	public static long getFileListSize(File f) throws Exception{
		long size = 0;
		File flist[] = f.listFiles();
		// listFiles is null for a non-directory, which adds nothing to the total; subdirectories
		// are summed recursively.
		for (int i = 0; flist != null && i < flist.length; i++)
		{
			if (flist[i].isDirectory()){
				size = size + getFileListSize(flist[i]);
			} else{
				size = size + flist[i].length();
			}
		}
		return size;
	}    
}
