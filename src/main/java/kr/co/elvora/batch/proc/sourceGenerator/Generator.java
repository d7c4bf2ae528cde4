/*
 * Fetches the program rows matching the request and builds source for each one, using the builder
 * chosen by the request's genType. Each row gets its own BuildDirector wrapping a new builder for
 * types 01 to 06; an unmatched genType builds nothing. The version string is static and set
 * through makeVersion before Generate, and only types 05 and 06 copy it onto rows.
 */
package kr.co.elvora.batch.proc.sourceGenerator;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.builder.BuildDirector;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType01;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType02;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType03;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType04;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType05;
import kr.co.elvora.batch.proc.sourceGenerator.builder.SourceBuilderType06;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.exception;

public class Generator {
	
	/**
	 * Shared across all calls. makeVersion overwrites it, so one call to makeVersion affects every
	 * later Generate in the same JVM.
	 */
	private static String strgVersion = "1.0.0.1";
		
	//Generator구분 : type01 ~ type06
	public static void Generate(PropertiesInfo properties, Bulet bulet, Dao dao, boolean startChk) throws Exception {
		
		try {
		
			// If the lookup fails it returns null, and the NullPointerException from stream()
			// lands in the outer catch, so nothing is generated.
			List<Bulet> buletList = dao.selectProgList(bulet);

			buletList.stream().forEach(mapper -> {
				
				// An error on one row is printed and the loop moves on to the next row, so one bad
				// program does not stop the others.
				try {

					//BuildDirector Factory
					if(bulet.getGenType().equals("type" + String.format("%2s", "1").replace(" ", "0"))) {  
						
						BuildDirector director = new BuildDirector(new SourceBuilderType01(properties));
						mapper.setOverWrite(bulet.isOverWrite());					
						director.construct(mapper, dao);
						
					}else if(bulet.getGenType().equals("type" + String.format("%2s", "2").replace(" ", "0"))) {
						
						BuildDirector director = new BuildDirector(new SourceBuilderType02(properties));
						mapper.setOverWrite(bulet.isOverWrite());					
						director.construct(mapper, dao);
						
					}else if(bulet.getGenType().equals("type" + String.format("%2s", "3").replace(" ", "0"))) {
						
						BuildDirector director = new BuildDirector(new SourceBuilderType03(properties));
						mapper.setOverWrite(bulet.isOverWrite());					
						director.construct(mapper, dao);
						
					}else if(bulet.getGenType().equals("type" + String.format("%2s", "4").replace(" ", "0"))) {
						
						BuildDirector director = new BuildDirector(new SourceBuilderType04(properties));
						mapper.setOverWrite(bulet.isOverWrite());					
						director.construct(mapper, dao);
						
					}else if(bulet.getGenType().equals("type" + String.format("%2s", "5").replace(" ", "0"))) {
						
						// Types 05 and 06 also copy the multi-delete flag, version, start flag and
						// database name from the request onto the row before construct. Types 01
						// to 04 copy only the overwrite flag.
						BuildDirector director = new BuildDirector(new SourceBuilderType05(properties));
						mapper.setOverWrite(bulet.isOverWrite());
						mapper.setMultiDeleteGubun(bulet.getMultiDeleteGubun());
						mapper.setVersion(strgVersion);
						mapper.setStartChk(startChk);
						mapper.setDatabaseGubun(bulet.getDatabaseGubun());
						director.construct(mapper, dao);
						
					}else if(bulet.getGenType().equals("type" + String.format("%2s", "6").replace(" ", "0"))) {
						
						BuildDirector director = new BuildDirector(new SourceBuilderType06(properties));
						mapper.setOverWrite(bulet.isOverWrite());
						mapper.setMultiDeleteGubun(bulet.getMultiDeleteGubun());
						mapper.setVersion(strgVersion);
						mapper.setStartChk(startChk);
						mapper.setDatabaseGubun(bulet.getDatabaseGubun());
						director.construct(mapper, dao);
						
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			});

		} catch (Exception e) {
			new exception(new Throwable(), e);
		}
	}
	
	public static void makeVersion(String strVersion) throws Exception {
		
		// Must run before Generate to take effect for that run. ProcessBuletMain calls it only on
		// the call flagged as start.
		strgVersion = strVersion;
	}
}
