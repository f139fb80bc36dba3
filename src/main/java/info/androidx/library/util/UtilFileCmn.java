/*
 * Static file-system helpers that share no state. getFileList lists a directory's visible entries,
 * filters them by a path substring and sorts them through the nested Data wrapper. copyDirectry
 * walks a tree recursively and hands each file to copyFileBinaly. The other methods copy single
 * files, test whether a path exists, delete files or whole trees depth-first, and probe write
 * access on a fixed path.
 */
package info.androidx.library.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UtilFileCmn {
	
	/**
	 * Lists dirPath, or its parent when dirPath names a file, and keeps the non-hidden entries
	 * whose absolute path contains sKey (all of them when sKey is null). Returns null when there
	 * is no parent, the listing fails or the directory is empty, but returns an empty array when
	 * every entry is filtered out.
	 */
	public static File[] getFileList( String dirPath, String sKey) {
	    File dirFile = new File( dirPath );
	    
	    if( dirFile.isFile() ){
	        dirFile = dirFile.getParentFile();
	        if( dirFile == null ){
	            return null;
	        }
	    }
	    
	    File[] files = dirFile.listFiles();
	    if( files == null || files.length == 0 )
	        return null;
	    
	    
	    ArrayList<Data> filest = new ArrayList<Data>();
	    for( int i = 0; i < files.length; i ++ )
	    {
	        int flg = 1;
	        //キーワード判断
	        String temp = files[ i ].getAbsolutePath();
	        // The key is matched anywhere in the absolute path, so a key found in a parent folder
	        // name keeps every entry, e.g. "DCIM" with dirPath /sdcard/DCIM.
	        if( sKey != null ){
	        	if( temp.indexOf(sKey) < 0 )
	        		flg = 0;
		    }
	        
	        //Hiddenの場合は取得しない
	        if( files[ i ].isHidden() )
	        	flg = 0;
	        
	        if( flg == 1 )
	            filest.add( new Data( files[ i ] ) );
	    }
	    // The entries are sorted as Data wrappers with a local comparator, then unwrapped into the
	    // returned File array.
	    Object[] list = filest.toArray(); 
	    class DataComparator implements Comparator<Object>{
	        public int compare(Object arg0, Object arg1) {
	            return ((Data)arg0).Compare((Data)arg1);
	        }
	    }
	    DataComparator comp = new DataComparator();
	    Arrays.sort( list, comp  );
	    
	    File[] ret = new File[ list.length ];
	    for( int i = 0; i < list.length; i ++ )
	        ret[ i ] = ((Data)list[ i ]).getFile();
	    
	    return ret;
	} 
	
	private static final class Data{
	    private File _data;
	    public Data(final File data){
	        super();
	        _data = data;
	    }
	    public File getFile(){
	        return _data;
	    }
	    /**
	     * When both entries are directories, or neither is, their absolute paths are compared
	     * ignoring case, so /a/B.txt comes before /a/c.txt. Otherwise the directory sorts first,
	     * because this returns -1 for it.
	     */
	    public int Compare( Data entity )
	    {
	        String lhs = _data.getAbsolutePath();
	        String rhs = entity._data.getAbsolutePath();
	        if( entity != null && entity._data != null && _data != null )
	        {
	            //両方ファイルか、両方ディレクトリの場合
	            if( _data.isDirectory() == entity._data.isDirectory() )
	            {
	                //名前で比較
	                return lhs.compareToIgnoreCase( rhs );
	            }
	            //ディレクトリとファイルの場合
	            else 
	            {
	                //ディレクトリを前に出す
	                if( _data.isDirectory() )
	                    return -1;
	                else 
	                    return 1;
	            }
	        }
	        else 
	            return 0;
	    }
	}

	
	/**
	 * ファイル・コピー
	 * 
	 * @param srcFileName
	 * @param dstFileName
	 */
	public static void copyFile(
			String srcFileName,
			String dstFileName )
	{

		// Copies in 4096-byte chunks and creates or overwrites the destination. An IOException is
		// logged and swallowed, so the caller gets no failure signal, and try-with-resources
		// closes both streams either way.
		File source = new File(srcFileName);
		File destination = new File(dstFileName);
		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(destination)) {

			byte[] buf = new byte[4096];
			int len;
			while( -1 != (len = in.read(buf)) ) {
				out.write(buf, 0, len);
			}

		}
		catch (IOException e) {
			Log.e( "DEBUGTAG", "Remtoe Image Exception", e );
		}


	}
	
	/**
	 * ディレクトリのコピー
	 * @param srcFileInia
	 * @param dstFileInia
	 * @return
	 */
	public static boolean copyDirectry(
			File srcFileInia,
			File dstFileInia) {
		try{
			// A missing source, or one that is not a directory, returns false. mkdirs creates the
			// destination and any missing parents before the children are copied.
			if (srcFileInia.exists() && srcFileInia.isDirectory() ) {
				dstFileInia.mkdirs();
				File[] children = srcFileInia.listFiles();
				for ( int i=0; children.length>i; i++) {
	
					// Subdirectories recurse and files go through copyFileBinaly. The boolean
					// results of both are ignored, so only an exception, caught below, makes this
					// method return false.
					if (children[i].isDirectory() ) {
						copyDirectry( new File(srcFileInia.toString(), children[i].getName()),
								new File(dstFileInia.toString(), children[i].getName()) );
						
					} else { 
						copyFileBinaly( new File(srcFileInia.toString(), children[i].getName()),
								new File(dstFileInia.toString(), children[i].getName()) );
					}
				}
			} else { 
				return false; 
			}
			
		}catch (Exception e) { 
			Log.e( "DEBUGTAG", "copyDirectry", e );
			return false;
		}
		return true; 
	} 
	
	public static boolean copyDirectry(
			String srcFileName,
			String dstFileName) { 
			try{
				File srcFileInia = new File(srcFileName);
				File dstFileInia = new File(dstFileName);
				return copyDirectry( srcFileInia, dstFileInia );
			}catch (Exception e) { 
				Log.e( "DEBUGTAG", "copyDirectry", e );
				return false;
			}
	}

	/** 
	 * バイナリコピー
	 * @param srcFileInia 
	 * @param dstFileInia 
	 * @return 
	 * @throws IOException 
	 */ 
	public static boolean copyFileBinaly( 
			File srcFileInia,
			File dstFileInia) throws IOException {
		// A missing source returns false and creates nothing. Read and write errors propagate as
		// IOException instead of being caught here.
		if (!srcFileInia.exists()) {
			return false; 
		} 
		int bytesRead; 
		byte[] buffer = new byte[1024]; 
		try (BufferedInputStream bufFrom = new BufferedInputStream(new FileInputStream(srcFileInia));
				BufferedOutputStream bufTo = new BufferedOutputStream(new FileOutputStream(dstFileInia))) {
			while ((bytesRead = bufFrom.read(buffer, 0, buffer.length )) != -1 ) { 
				bufTo.write(buffer, 0, bytesRead); 
			}
		}
		return true; 
	}

	/**
	 * ファイル存在を確認
	 * 
	 * @param s
	 * @return
	 */
	public static boolean existsFile( String s ) {
		File tmpf = new File(s);
		if( tmpf.exists() )
			return true;
		else
			return false;
	}
	/**
	 * ディレクトリ存在を確認
	 * 
	 * @param s
	 * @return
	 */
	public static boolean existsDir( String s ) {
		File tmpf = new File(s);
		if( tmpf.exists() && tmpf.isDirectory() )
			return true;
		else
			return false;
	}
	/**
	 * ファイルの削除
	 * 
	 * @param s
	 */
	public static void deleteFile( String s ) {
		File tmpf = new File( s );
		if( tmpf.exists() ) {
			if( tmpf.delete() ) {
				Log.e( "DEBUGTAG", "Delete" );
					
			} else {
				Log.e( "DEBUGTAG", "Not Delete" );
				
			}
		}
	}

	/**
	 * ディレクトリ削除
	 * @param path
	 */
	public static void deleteDirectory(String path) {
		// Children are deleted recursively before their own directory, because File.delete fails
		// on a non-empty directory. The results of delete are not checked.
		File f = new File(path);
		if( !f.exists() )
			return;
		// fはファイルであるか？
		if ( f.isFile() ) {
			f.delete();
		}
		// fはディレクトリであるか？
		if ( f.isDirectory() ) {
			// ディレクトリならばディレクトリ内を検索
			File[] files = f.listFiles();
			for (int i=0; i<files.length; i++) {
				// 再帰的にディレクトリ内のファイルを削除
				deleteDirectory(files[i].toString());
			}
			// ディレクトリを削除
			f.delete();
		}
	}
	
	//sdcard書き込みチェック
	public static boolean isWriteSD() {
        try {
        	// Appends a short text to a fixed file and then deletes it. Any IOException while
        	// opening or writing returns false.
        	File fd = new File("/sdcard/testsd");
            FileOutputStream out = new FileOutputStream("/sdcard/testsd", true);
            BufferedWriter bw =
                new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            bw.write("test");
            bw.close();
            out.close();
            if(fd.exists()) fd.delete();
        } catch(IOException e) {
            return false;
        }
        return true;
    }
	
	/**
	 * Always returns true.
	 */
	public static boolean isMountedExSD() {
		return true;
	}
}
