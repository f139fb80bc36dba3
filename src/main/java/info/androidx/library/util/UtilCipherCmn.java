/*
 * Backs up an app database file into a backup folder and restores it from there, encrypting each
 * copy with AES/CBC under KEY. Each backup method copies the database to a "tmp" file, encrypts
 * that into the target name, and falls back to a plain copy of the database when encryption fails;
 * it then deletes the tmp file. Each recover method reverses this with decryptFile and copies the
 * backup raw when decryption fails. backupBeforFile drives a chain: it writes "-BEF", calls
 * backupBeforDayFile, and that calls the day-slot and month-slot methods, which push their files
 * to external storage. backupDir is joined to file names by plain concatenation, so it must end
 * with a separator.
 */
package info.androidx.library.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilCipherCmn {
	/**
	 * Key for every backup and recover call. Encryption and decryption must see the same bytes,
	 * and its byte length must be a valid AES key size (16, 24 or 32), or the cipher setup throws.
	 */
	public static String KEY = "PLACEHOLDER_KEY_";
	
	//IV를 먼저 쓰고 AES/CBC로 암호화한 내용을 씀
	public static boolean encryptFile(String tmpFile,String desFile,String key) {
		
		File infile;
		File outfile;
		infile = new File(tmpFile);
		outfile = new File(desFile);
		try {
			if(!infile.exists()) return false;
		    // getBytes() uses the platform default charset, so the key length in bytes depends on
		    // that encoding. An invalid length throws here, and the method returns false.
		    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");
		    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		    // No IV is supplied, so the cipher generates one, and it must be saved for decryption.
		    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		    FileInputStream fis = new FileInputStream(infile); 
		    FileOutputStream fos = new FileOutputStream(outfile); 
		    CipherOutputStream cos = new CipherOutputStream(fos, cipher);
		    // The IV goes straight to fos, before any cipher output. The file layout is therefore
		    // the IV block (16 bytes for AES) followed by the ciphertext, which is what
		    // decryptFile expects.
		    fos.write(cipher.getIV());
		    byte[] buf = new byte[1024];
		    int read;
		    while((read = fis.read(buf)) != -1) { 
		        cos.write(buf, 0, read);
		    }
		    cos.flush();
		    // Closing the cipher stream writes the final padded block and also closes fos. Without
		    // it the last block would be missing.
		    cos.close();
		    fis.close();
		    return true;
		} catch(Exception ex) {
			Log.e("DEBUGTAG", "decryptFile", ex);
		}
		// Reached when any step above throws. Callers treat false as "write a plain copy instead".
		return false;
	}
	
	//앞의 16바이트를 IV로 읽고 나머지를 복호화
	public static boolean decryptFile(String tmpFile,String desFile,String key) {
		
		File infile;
		File outfile;
		infile = new File(tmpFile);
		outfile = new File(desFile);
		try {
		    // A missing input file makes the FileInputStream constructor throw, so this returns
		    // false, not true.
		    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");
		    FileInputStream fis = new FileInputStream(infile); 
		    FileOutputStream fos = new FileOutputStream(outfile); 
		    // Reads the 16-byte IV header written by encryptFile. The stream then sits at the
		    // first ciphertext byte, so the cipher stream below decrypts only the remainder.
		    byte[] iv = new byte[16];
		    fis.read(iv);
		    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		    cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(iv));
		    CipherInputStream cis = new CipherInputStream(fis, cipher);  
		    byte[] buf = new byte[1024];
		    int read;
		    while((read = cis.read(buf)) != -1) { 
		        fos.write(buf, 0, read);
		    }
		    fos.flush();
		    fos.close();
		    cis.close();
		    // The output is written and closed before the input. True means the whole stream was
		    // read without an exception.
		    return true;
		} catch(Exception ex) {
			Log.e("DEBUGTAG", "decryptFile", ex);
		}
		return false;
	}
	public static void prebackupFile(Context context,String fileName,String backupDir) {

		// Writes the "-PRE" backup, for example fileName "app.db" gives backupDir+"app.db-PRE".
		// The tmp copy lets encryption read from a file in backupDir, not the live database path.
		UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
		if(!UtilCipherCmn.encryptFile(
				backupDir+fileName+"tmp", //원본
				backupDir+fileName+"-PRE", //암호화하여 저장할 파일명
				KEY
				)) {
			// Plain-copy fallback. The recover methods handle it by copying the file raw when
			// decryption fails.
			UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-PRE");
		}
		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");
	}
	public static void backupFile(Context context,String fileName,String backupDir) {

		UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
		if(!UtilCipherCmn.encryptFile(
				backupDir+fileName+"tmp", //원본
				backupDir+fileName, //암호화하여 저장할 파일명
				KEY
				)) {
			// Same flow as prebackupFile, but the backup keeps the bare file name, which is the
			// file recoverFile reads.
			UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName);
		}
		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");
	}

	public static void backupBeforFile(Context context,String fileName,String backupDir,String backSdcardDirNm) {

		try {
			long lastBefDate;
			String backupBefFileName="";

			// Builds today at 00:00:00 local time. Milliseconds are not reset, so they keep the
			// current millisecond value.
			Calendar nowCalendar = Calendar.getInstance();

			nowCalendar.set(Calendar.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH),
					Calendar.getInstance().get(Calendar.DATE),
					0,0,0);

			lastBefDate = nowCalendar.getTimeInMillis();

			backupBefFileName = "BEF";

			File f = new File(backupDir+fileName+"-"+backupBefFileName);
			// The "-BEF" timestamp is read before the file is rewritten below, so it marks the
			// previous run. It is the cut-off for which jpg files get copied. With no earlier
			// "-BEF", only images modified since today's midnight qualify.
			if(f.exists()) lastBefDate = f.lastModified();

			UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
			if(!UtilCipherCmn.encryptFile(
					backupDir+fileName+"tmp", //원본
					backupDir+fileName+"-"+backupBefFileName, //암호화하여 저장할 파일명
					KEY
					)) {
				UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-"+backupBefFileName);
			}
			UtilFileCmn.deleteFile(backupDir+fileName+"tmp");


			// Runs the daily, day-slot and month-slot backups before the extra backup and the
			// image copy.
			backupBeforDayFile(context,fileName,backupDir,backSdcardDirNm);

			//추가 백업1
			UtilEtcCmn.execCmnBacup(context, fileName, backupDir);

			//백업 폴더
			File tmpFolder  = new File(backupDir) ;

			//백업 폴더의 jpg 파일리스트
			File[] fileList= tmpFolder.listFiles(getFileExtensionFilter(".jpg"));

			// Copies each ".jpg" file in backupDir modified after the cut-off to the external
			// folder under its own name.
			for(File tmpBackInfoFile: fileList) {

				//수정시간이 이전 백업보다 큰경우만 백업함
				if(lastBefDate < tmpBackInfoFile.lastModified()) {

					sdcardCopy(tmpBackInfoFile.getName(),backupDir,backSdcardDirNm);
				}
			}


		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}


	public static void backupBeforDayFile(Context context,String fileName,String backupDir,String backSdcardDirNm) {

		try {

			//백업
			String backupBefFileName="DAY";
			boolean isProc=false;

			// "-DAY" is rewritten at most once per calendar day. It is rewritten when it is
			// missing or when its last-modified date, formatted like today, differs from today's
			// date.
			File f = new File(backupDir+fileName+"-"+backupBefFileName);
			if(f.exists()) {
				String nowDte = UtilStringCmn.dateformat(Calendar.getInstance().get(Calendar.YEAR)
						,Calendar.getInstance().get(Calendar.MONTH)+1
						,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				String lastBefDate = nowDte;


				Date d = new Date(f.lastModified());

				Calendar savelastCal = Calendar.getInstance();
				savelastCal.setTime(d);

				lastBefDate = UtilStringCmn.dateformat(savelastCal.get(Calendar.YEAR)
						,savelastCal.get(Calendar.MONTH)+1
						,savelastCal.get(Calendar.DAY_OF_MONTH));

				if(!nowDte.equals(lastBefDate)) {
					isProc = true;
				}

			}else {
				isProc = true;
			}

			if(isProc) {

				UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
				if(!UtilCipherCmn.encryptFile(
						backupDir+fileName+"tmp", //원본
						backupDir+fileName+"-"+backupBefFileName, //암호화하여 저장할 파일명
						KEY
						)) {
					UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-"+backupBefFileName);
				}
				UtilFileCmn.deleteFile(backupDir+fileName+"tmp");
			}

			// Both slot methods run on every call, even when "-DAY" was already written today.
			// They do their own once-per-day checks.
			backupBeforDayOneFile(context, fileName, backupDir, backSdcardDirNm);

			backupBeforMonthOneFile(context, fileName, backupDir, backSdcardDirNm);

		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}

	public static void backupBeforDayOneFile(Context context,String fileName,String backupDir,String backSdcardDirNm) {

		try {

			String backupBefFileName="DAY";
			boolean bProc =false;

			// Ten rotating slots, keyed on the last digit of the day of month. For example, day 23
			// gives "3", so the file is "-DAY3". Days 3, 13 and 23 share that slot, and day 31
			// shares slot 1 with days 1, 11 and 21.
			String todayKey = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)%10);

			File f = new File(backupDir+fileName+"-"+backupBefFileName+todayKey);
			if(f.exists()) {
				String nowDte = UtilStringCmn.dateformat(Calendar.getInstance().get(Calendar.YEAR)
						,Calendar.getInstance().get(Calendar.MONTH)+1
						,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				String lastBefDate = nowDte;


				Date d = new Date(f.lastModified());

				Calendar savelastCal = Calendar.getInstance();
				savelastCal.setTime(d);

				lastBefDate = UtilStringCmn.dateformat(savelastCal.get(Calendar.YEAR)
						,savelastCal.get(Calendar.MONTH)+1
						,savelastCal.get(Calendar.DAY_OF_MONTH));

				if(!nowDte.equals(lastBefDate)) {
					bProc = true;
				}

			}else {

				bProc = true;
			}

			if(bProc) {

				UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
				if(!UtilCipherCmn.encryptFile(
						backupDir+fileName+"tmp", //원본
						backupDir+fileName+"-"+backupBefFileName+todayKey, //암호화하여 저장할 파일명
						KEY
						)) {
					UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-"+backupBefFileName+todayKey);
				}
				UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

				// Only a freshly written slot file is pushed to external storage, with an "SD"
				// suffix.
				sdcarBackupone(fileName+"-"+backupBefFileName+todayKey,backupDir,backSdcardDirNm);
			}

		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}

	public static void backupBeforMonthOneFile(Context context,String fileName,String backupDir,String backSdcardDirNm) {

		try {

			//월
			String backupBefFileName="MON";
			boolean isProc=false;

			// The month is 1-based and unpadded, so July gives "-MON7". The year and day strings
			// are parsed back to ints below, which gives the same values as reading the calendar
			// directly.
			String toyear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			String tomonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
			String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

			File f = new File(backupDir+fileName+"-"+backupBefFileName+tomonth);
			if(f.exists()) {

				String lastBefDatefmt = UtilStringCmn.dateformat(Integer.parseInt(toyear)
						,Integer.parseInt(tomonth)
						,Integer.parseInt(today));

				Date d = new Date(f.lastModified());

				Calendar savelastCal = Calendar.getInstance();
				savelastCal.setTime(d);

				String lastBefDatefmt2 = UtilStringCmn.dateformat(savelastCal.get(Calendar.YEAR)
						,savelastCal.get(Calendar.MONTH)+1
						,savelastCal.get(Calendar.DAY_OF_MONTH));


				// The check compares full dates, so the slot is rewritten on the first run of each
				// day within its month. After July ends, "-MON7" holds the last July backup until
				// next July.
				if(!lastBefDatefmt.equals(lastBefDatefmt2)) {
					isProc =true;
				}

			}else {
				isProc =true;
			}

			if(isProc) {

				UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
				if(!UtilCipherCmn.encryptFile(
						backupDir+fileName+"tmp", //원본
						backupDir+fileName+"-"+backupBefFileName+tomonth, //암호화하여 저장할 파일명
						KEY
						)) {
					UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-"+backupBefFileName+tomonth);
				}
				UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

				// Same external push as the day slot, named for example "app.db-MON7SD".
				sdcarBackupone(fileName+"-"+backupBefFileName+tomonth,backupDir,backSdcardDirNm);
			}

		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}


	public static FilenameFilter getFileExtensionFilter(final String _extension) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File file, String name) {
				// The match is case-sensitive, so ".jpg" does not accept "photo.JPG".
				return name.endsWith(_extension);
			}
		};
	}

	public static void sdcarBackupone(String backupfileNm,String backupDir,String backSdcardDirNm) {
		try {
			String sdfolderpath =  UtilEtcCmn.getExternalSdPath();

			// An empty path means no external card was found. The second check skips the copy when
			// backupDir is already the external backup folder.
			if(sdfolderpath.equals("")) return;
			else if((backupDir+backupfileNm).equals(sdfolderpath+"/"+backSdcardDirNm+"/"+backupfileNm)) return;

			File file = new File(sdfolderpath+"/"+backSdcardDirNm+"/")	;

			if(!file.exists()) {
				file.mkdirs();
			}

			// The "SD" suffix keeps the copy's name distinct from the source name.
			UtilFileCmn.copyFile(backupDir+backupfileNm, sdfolderpath+"/"+backSdcardDirNm+"/"+backupfileNm+"SD");

		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}

	public static void sdcardCopy(String backupfileNm,String backupDir,String backSdcardDirNm) {
		try {
			String sdfolderpath =  UtilEtcCmn.getExternalSdPath();

			if(sdfolderpath.equals("")) return;

			File file = new File(sdfolderpath+"/"+backSdcardDirNm+"/")	;

			if(!file.exists()) {
				file.mkdirs();
			}
			// Unlike sdcarBackupone, the copy keeps the source name and has no same-folder check.
			UtilFileCmn.copyFile(backupDir+backupfileNm, sdfolderpath+"/"+backSdcardDirNm+"/"+backupfileNm);

		}catch(Exception ex) {
			Log.e("DEBUGTAG","copyFile Exception", ex);
		}
	}
	
	public static void sdcarBackup(String copyfileName,String backSdcardDirNm,String backupDir) {
		
		try {
			
			boolean isSdCard = true; 
			// Probes fixed mount points in order, then "external_sd" under primary external
			// storage. The first one that exists wins, and if none exists isSdCard becomes false.
			String sdfolderpath = "/mnt/ext_card";
			
			if(UtilFileCmn.existsDir(sdfolderpath)) {
				
			}else {
				sdfolderpath = "/mnt/extSdCard";
				if(UtilFileCmn.existsDir(sdfolderpath)) {					
				}else {
					sdfolderpath = "/mnt/sdcard-ext";
					if(UtilFileCmn.existsDir(sdfolderpath)) {				
					}else {
						
						sdfolderpath = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
	
						if(UtilFileCmn.existsDir(sdfolderpath)) {
						}else isSdCard = false;
					}
				}
			}
			
			// Skips the copy when the chosen folder is the primary external storage itself. Files
			// land in <sd>/galleryapp/<backSdcardDirNm>BK/.
			if(isSdCard && !Environment.getExternalStorageDirectory().getPath().equals(sdfolderpath)) {
	
				String backRecoverfolderpath = 	sdfolderpath+"/galleryapp/"+backSdcardDirNm+"BK/"+copyfileName;
			
				File recovryfile = new File(sdfolderpath+"/galleryapp/"+backSdcardDirNm+"BK/");
				
				if(!recovryfile.exists()) {
					 recovryfile.mkdirs();
				}
	
				UtilFileCmn.copyFile(backupDir+copyfileName, backRecoverfolderpath);
			}
		}catch(Exception ex) {
						
		}
	}

	public static void recoverFile(Context context,String fileName,String backupDir) {

		// Restores the bare-name backup. Decrypting into tmp first means the database path is only
		// overwritten with either a fully decrypted file or the raw backup, for plain-copy
		// backups.
		if(decryptFile(
				backupDir+fileName, //복호화할 파일명
				backupDir+fileName+"tmp", //복호화하여 저장할 파일명
				KEY
				)) UtilFileCmn.copyFile(backupDir+fileName+"tmp",context.getDatabasePath(fileName).getPath());
		else UtilFileCmn.copyFile(backupDir+fileName,context.getDatabasePath(fileName).getPath());

		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

		// Runs after the tmp file is removed and the database file has been replaced.
		UtilEtcCmn.execCmnRecover(context,fileName,backupDir);

	}

	public static void recoverBeforFile(Context context,String fileName,String backupDir) {

		// Same flow as recoverFile, reading the "-BEF" backup.
		if(decryptFile(
				backupDir+fileName+"-BEF", //복호화할 파일명
				backupDir+fileName+"tmp", //복호화하여 저장할 파일명
				KEY
				)) UtilFileCmn.copyFile(backupDir+fileName+"tmp",context.getDatabasePath(fileName).getPath());
		else UtilFileCmn.copyFile(backupDir+fileName+"-BEF",context.getDatabasePath(fileName).getPath());

		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

		UtilEtcCmn.execCmnRecover(context,fileName,backupDir);

	}

	public static void recoverMorningFile(Context context,String fileName,String backupDir) {

		// Same flow as recoverFile, reading the daily "-DAY" backup, not a numbered day slot.
		if(decryptFile(
				backupDir+fileName+"-DAY", //복호화할 파일명
				backupDir+fileName+"tmp", //복호화하여 저장할 파일명
				KEY
				)) UtilFileCmn.copyFile(backupDir+fileName+"tmp",context.getDatabasePath(fileName).getPath());
		else UtilFileCmn.copyFile(backupDir+fileName+"-DAY",context.getDatabasePath(fileName).getPath());

		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

		UtilEtcCmn.execCmnRecover(context,fileName,backupDir);

	}

	public static void versionBackupFile(Context context,int version,String fileName,String backupDir) {

		UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"tmp"); //원본
		// The version number becomes the suffix, for example version 3 gives backupDir+"app.db-3".
		// This is the name versionRecoverFile reads for the same version.
		if(!UtilCipherCmn.encryptFile(
				backupDir+fileName+"tmp", //원본
				backupDir+fileName+"-"+String.valueOf(version), //암호화하여 저장할 파일명
				KEY
				)) {
			UtilFileCmn.copyFile(context.getDatabasePath(fileName).getPath(),backupDir+fileName+"-"+String.valueOf(version));
		}
		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

		UtilEtcCmn.execCmnRecover(context,fileName,backupDir);
	}

	public static void versionRecoverFile(Context context,int version,String fileName,String backupDir) {
		// Restores the backup for the given version number, copying it raw if decryption fails.
		if(decryptFile(
				backupDir+fileName+"-"+String.valueOf(version), //복호화할 파일명
				backupDir+fileName+"tmp", //복호화하여 저장할 파일명
				KEY
				)) UtilFileCmn.copyFile(backupDir+fileName+"tmp",context.getDatabasePath(fileName).getPath());
		else UtilFileCmn.copyFile(backupDir+fileName+"-"+String.valueOf(version),context.getDatabasePath(fileName).getPath());

		UtilFileCmn.deleteFile(backupDir+fileName+"tmp");

		UtilEtcCmn.execCmnRecover(context,fileName,backupDir);
	}
	
}
