package kr.co.elvora.batch.share;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * 생성 소스 파일 관리.
 */
public class FileMng {

	/**
	 * 파일 존재 여부
	 */
	public static boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 상위 폴더까지 폴더 생성
	 */
	public static boolean mkdirs(String folder) {
		return new File(folder).mkdirs();
	}

	/**
	 * 주어진 인코딩으로 파일을 쓴다. 있는 파일은 새 내용으로 바뀐다.
	 */
	public static void fileWrite(String fileName, String content, String encoding) throws IOException {
		Files.write(new File(fileName).toPath(), content.getBytes(Charset.forName(encoding)));
	}
}
