package kr.co.elvora.batch.share;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesInfo {

	// 시스템 설정정보를 가진 Properties 객체
	private Properties properties;

	private static PropertiesInfo cfgInfo;

	private static String cfgFile = "/kr/co/elvora/batch/config/global.properties";

	private PropertiesInfo() {}

	public static synchronized PropertiesInfo getInstance() {
		if (cfgInfo == null) {
			// Assigned before init(). On a failed load, init constructs an exception, which calls
			// getInstance again. That call then gets this instance instead of recursing.
			cfgInfo = new PropertiesInfo();
			// On failure the result is only printed. The instance stays cached with empty or
			// partly loaded properties.
			if (cfgInfo.init()) {
				System.out.println("PropertiesInfo Load(" + cfgFile +")...Config File Load OK !!");
			} else {
				System.out.println("PropertiesInfo Load(" + cfgFile +")...Config File Load FAIL !!");
			}
		}
		return cfgInfo;
	}

	private boolean init() {

		// 설정정보 Load
		this.properties = new Properties();
		try {
			// The path is absolute on the classpath. A missing resource gives a null stream, load
			// throws, and init returns false. The stream is closed either way.
			try (InputStream inputStream = this.getClass().getResourceAsStream(cfgFile)) {
				properties.load(inputStream);
			}

		} catch (Exception e) {
			new exception(new Throwable(),e);
			return false;
		}
		return true;
	}

	/**
	 * Values are trimmed. A missing key gives null.
	 */
	public String getProperty(String keyName) {
		String value = properties.getProperty(keyName);
		if (value != null)
			return value.trim();
		return null;
	}

	public static String getConfFileName() {
		return cfgFile;
	}

	public Properties getproperties() {
		return properties;
	}
	
	public static void main(String[] args) {
		
		PropertiesInfo.getInstance();
	}
}
