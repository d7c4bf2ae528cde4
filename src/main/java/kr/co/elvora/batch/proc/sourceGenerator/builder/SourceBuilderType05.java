/*
 * Generates one program's source files in the Type 05 layout. Each make method converts the
 * bulet's package, sub-package and program id with Util.toCamelCase and builds a folder and file
 * path under a root read from properties. It then writes the text returned by the matching
 * template builder's makeSource(bulet, dao) as UTF-8. A file that already exists is only replaced
 * when bulet.isOverWrite() is true. Each call overwrites the shared folder and fileName fields,
 * and every failure is caught, printed and passed to the project's exception class instead of
 * being rethrown by a throw statement here.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.ControllerBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.EntityBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.JsBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.JspBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.MapperBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.MapperInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.ServiceImplBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.ServiceInterfaceBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.ValidatorBuilder;
import kr.co.elvora.batch.proc.sourceGenerator.template.type05.ViewBuilder;
import kr.co.elvora.batch.share.FileMng;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

/**
 * @Class Name : SourceBuilderType05.java
 * @Description : 자바소스 생성 클래스 구현체(Type 05)
 */
public class SourceBuilderType05 extends Builder {

	/**
	 * Directory of the file being generated by the latest make call; each method reassigns it
	 * before use, so it holds no value that carries meaning between calls.
	 */
	private String folder;
	/**
	 * Full path of the latest target file; the catch blocks print it, so if a method fails before
	 * assigning it, the message shows the path left by the previous call (or null on the first
	 * call).
	 */
	private String fileName;
	/**
	 * Appended as a char, so String + FS inserts a single '/' between path segments on every
	 * platform.
	 */
	private char FS = '/';  // 파일 경로 구분자

	// java 상대 경로
	private String JAVA_PATH_PREFIX;
	
	// jsp 상대 경로
	private String JSP_PATH_PREFIX;
	
	// js 상대 경로
	private String JS_PATH_PREFIX; 
	
	// xml 상대 경로
	private String XML_PATH_SUBFIX_ORACLE; 
	/**
	 * Each of the three XML suffixes names an extra folder under the mapper directory, chosen in
	 * makeMapper by the bulet's database type.
	 */
	private String XML_PATH_SUBFIX_MSSQL; 	
	private String XML_PATH_SUBFIX_MYSQL;
	  
    ///////////////////////////////////////////////////////////////////////////////////
    // properties 초기화
    ///////////////////////////////////////////////////////////////////////////////////	
	public SourceBuilderType05(PropertiesInfo properties) {
		// All roots are read once here; later changes to the properties do not affect an existing
		// builder. A root that comes back null would be concatenated as the text "null" by Java
		// string concatenation.
		this.JAVA_PATH_PREFIX     = properties.getProperty("Globals.javaBasePath");       // JAVA  루트 경로
		this.JSP_PATH_PREFIX      = properties.getProperty("Globals.jspBasePath");        // JSP   루트 경로
		this.JS_PATH_PREFIX       = properties.getProperty("Globals.jsBasePath");         // JS    루트 경로
		this.XML_PATH_SUBFIX_ORACLE   = properties.getProperty("Globals.xmlBasePath.oracle");     // XML   루트 경로
		this.XML_PATH_SUBFIX_MSSQL    = properties.getProperty("Globals.xmlBasePath.mssql");      // XML   루트 경로
		this.XML_PATH_SUBFIX_MYSQL    = properties.getProperty("Globals.xmlBasePath.mysql");      // XML   루트 경로
	}
	
    ///////////////////////////////////////////////////////////////////////////////////
	// 엔티티 소스 생성
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeEntity(Bulet bulet,Dao dao) throws Exception {

        try {
		
			// The three converted names become consecutive folders, so the same bulet always lands
			// in the same program folder across all make methods.
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
                		
			// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "entity";		
			
			// 엔티티 파일 이름					
			// Ex) XXX.java
			this.fileName = this.folder + FS + Util.toFirstUpperCase(programmId) + ".java";
			
			// Existence alone does not block writing: the file is skipped only when it exists and
			// overwrite is off; a missing file is always written.
			if( FileMng.isFileExist( fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( fileName + " 엔티티가 이미 존재! -_-;" );
			} else {
				// The folder is created first so that writing into a new package path does not
				// depend on its directories already existing.
				FileMng.mkdirs( folder ); 					// 폴더 생성				
				// The template builder receives the bulet and dao unchanged; this class only
				// decides where the returned text goes.
				FileMng.fileWrite( fileName, new EntityBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( fileName + " 엔티티 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            // Any exception from name conversion, folder creation, template building or writing
            // ends here, so one failed file does not stop the caller from invoking the other make
            // methods.
            System.out.println( fileName + " 엔티티 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// 맵퍼 XML 생성
    ///////////////////////////////////////////////////////////////////////////////////	  
	@Override
	public void makeMapper(Bulet bulet,Dao dao) throws Exception {

        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
			// The database type selects the XML subfolder; it is compared with equals on this
			// value, so a null type throws inside the try and is reported as a mapper failure.
			String dataBaseGubun= bulet.getDatabaseGubun();             	// 데이터베이스 구분

			String xmlSubfix = "";
			// Matching is exact and case-sensitive against "oracle", "mssql" and "mysql"; any
			// other value leaves the suffix empty and the XML goes directly into the mapper
			// folder.
			if( dataBaseGubun.equals("oracle")){
				xmlSubfix = XML_PATH_SUBFIX_ORACLE;
			} else if( dataBaseGubun.equals("mssql")){
				xmlSubfix = XML_PATH_SUBFIX_MSSQL;
			} else if( dataBaseGubun.equals("mysql")){
				xmlSubfix = XML_PATH_SUBFIX_MYSQL;
			}

			// A property that is absent for the chosen database is treated the same as no suffix,
			// which keeps the next equals call from failing on null.
			if ( xmlSubfix  == null) xmlSubfix ="";
			// A non-empty suffix is wrapped in separators so it becomes its own folder, e.g.
			// "oracle" turns into "/oracle/" appended after "mapper"; an empty suffix adds
			// nothing.
			if (!xmlSubfix.equals(""))  xmlSubfix = FS + xmlSubfix + FS ; 
            
			// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "service" + FS + "mapper" + xmlSubfix;			
			
			// 맵퍼 파일 이름					
			// Ex) XXXSqlmap.xml
			this.fileName = this.folder + FS + Util.toFirstUpperCase(programmId) + "Sqlmap.xml";
			
			// Same skip-or-write rule as the other generators, applied to the SQL map file.
			if( FileMng.isFileExist( fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( fileName + " 맵퍼가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( folder ); 					// 폴더 생성				
				FileMng.fileWrite( fileName, new MapperBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( fileName + " 맵퍼 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( fileName +  " 맵퍼 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }
		
	}   
	
	///////////////////////////////////////////////////////////////////////////////////
	// 맵퍼 인터페이스 생성 
    ///////////////////////////////////////////////////////////////////////////////////	 	
	@Override
	public void makeMapperInterface(Bulet bulet,Dao dao) throws Exception {
		
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
			
			// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "service" + FS + "mapper";			
			
			// 맵퍼 인터페이스 파일 이름					
			// Ex) XXXMapper.java
			this.fileName = this.folder   + FS + Util.toFirstUpperCase(programmId) + "Mapper.java"; 
			
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " 맵퍼인터페이스가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder );
 				FileMng.fileWrite( this.fileName, new MapperInterfaceBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " 맵퍼인터페이스 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " 맵퍼인터페이스 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}

	///////////////////////////////////////////////////////////////////////////////////
	// 서비스 생성 
    ///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void makeServiceImpl(Bulet bulet,Dao dao) throws Exception {
	
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
          
			// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "service" + FS + "impl";			
			
			// 서비스 파일 이름					
			// Ex) XXXServiceImpl.java
			this.fileName = this.folder   + FS + Util.toFirstUpperCase(programmId) + "ServiceImpl.java";
			
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " ServiceImp가 이미 존재! -_-;" );
			} else {
				FileMng.mkdirs( this.folder );
				FileMng.fileWrite( this.fileName, new ServiceImplBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " ServiceImp 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " ServiceImp 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// 서비스 인터페이스  생성 
    ///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void makeServiceInterface(Bulet bulet,Dao dao) throws Exception {
		
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
			
			// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "service";			
			
			// 서비스 인터페이스 파일 이름					
			// Ex) XXXService.java
			this.fileName = this.folder   + FS + Util.toFirstUpperCase(programmId) + "Service.java"; 
			
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " ServiceInterface가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder );
				FileMng.fileWrite( this.fileName, new ServiceInterfaceBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " ServiceInterface생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " ServiceInterface 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}


	///////////////////////////////////////////////////////////////////////////////////
	// 컨트롤러 생성 
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeController(Bulet bulet,Dao dao) throws Exception {
	
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());     // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
                        
           	// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "web";				

			// 컨트롤러 파일 이름					
			// Ex) XXXController.java
			this.fileName = this.folder   + FS + Util.toFirstUpperCase(programmId) + "Controller.java"; 
			
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " Controller가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder );
				FileMng.fileWrite( this.fileName, new ControllerBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " Controller 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " Controller 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////
	// 뷰 파일 생성 
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeView(Bulet bulet,Dao dao) throws Exception {
		
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
		
           	// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "web";				
		
			// Ex) XXXView.java
			this.fileName = this.folder + FS + Util.toFirstUpperCase(programmId) + "View.java"; 
			
			if( FileMng.isFileExist( this.fileName ) &&  !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " View가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder );
				// A ViewBuilder failure leaves any existing View.java untouched, because the write
				// happens only after makeSource returns.
				FileMng.fileWrite( this.fileName, new ViewBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " View 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " View 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////
	// 밸리데이터 정의파일 생성 
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeValidator(Bulet bulet,Dao dao) throws Exception {
		
        try {
		
			String pckageNm     = Util.toCamelCase(bulet.getPckageNm());    // 패키지명
			String subPckageNm  = Util.toCamelCase(bulet.getSubPackageId()); // 서브 패키지 명			
			String programmId   = Util.toCamelCase(bulet.getProgrmId());  	// 프로그램 아이디
          
           	// 디렉토리 경로
			this.folder   = JAVA_PATH_PREFIX + FS + pckageNm + FS + subPckageNm + FS + programmId + FS + "web" + FS + "validator";				
		
			// Ex) XXX.xml
			this.fileName = this.folder + FS + Util.toFirstUpperCase(programmId) + ".xml"; 
			
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
			    System.out.println( this.fileName + " Validator 가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder );
				FileMng.fileWrite( this.fileName, new ValidatorBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " Validator 생성 성공! ^_^v" );
			}
        } catch( Exception e ) {
            System.out.println( this.fileName + " Validator 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }		
		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////
	// JSP 생성 
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeJsp(Bulet bulet,Dao dao)  throws Exception {
        try {
		
			String pckageNm        = Util.toCamelCase(bulet.getPckageNm());        // 패키지명
			String subPckageNm     = Util.toCamelCase(bulet.getSubPackageId());    // 서브 패키지 명			
			String programmId      = Util.toCamelCase(bulet.getProgrmId());        // 프로그램 아이디
			String tableNm         = Util.nvlStr(bulet.getRelTableName());             // 관련 테이블 명
			
			// 디렉토리 경로
			this.folder   = JSP_PATH_PREFIX + FS  + pckageNm + FS + subPckageNm + FS + programmId;
                
			// Ex) xxx.jsp
			this.fileName = this.folder + FS + programmId + ".jsp"; 

			if( FileMng.isFileExist( this.fileName) && !bulet.isOverWrite() ) {
				System.out.println( this.fileName + " Jsp 가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder ); 					// 폴더 생성
				// The JSP text comes from JspBuilder and is written in UTF-8 like every other
				// generated file.
				FileMng.fileWrite( this.fileName,new JspBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " Jsp 생성 성공! ^_^v" );
		    }
		
        } catch( Exception e ) {
            System.out.println( this.fileName + " SearchJsp 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }
	}		
	
	///////////////////////////////////////////////////////////////////////////////////
	// JS 생성 
    ///////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void makeJs(Bulet bulet,Dao dao)  throws Exception {
        try {
		
			String pckageNm      = Util.toCamelCase(bulet.getPckageNm());        // 패키지명
			String subPckageNm   = Util.toCamelCase(bulet.getSubPackageId());    // 서브 패키지 명			
			String programmId    = Util.toCamelCase(bulet.getProgrmId());        // 프로그램 아이디
			String tableNm       = Util.nvlStr(bulet.getRelTableName());         // 관련 테이블 명
		
			// 디렉토리 경로
			this.folder   =  JS_PATH_PREFIX + FS  + pckageNm + FS + subPckageNm + FS + programmId;
                
			// Ex) xxx.js
			this.fileName = this.folder + FS + programmId + ".js"; 

			// The overwrite flag applies here too, so rerunning generation keeps hand-edited
			// scripts unless overwrite is on.
			if( FileMng.isFileExist( this.fileName ) && !bulet.isOverWrite() ) {
				System.out.println( this.fileName + " Js 가 이미 존재! ^_^;" );
			} else {
				FileMng.mkdirs( this.folder ); 					// 폴더 생성
				FileMng.fileWrite( this.fileName, new JsBuilder().makeSource(bulet, dao), "utf-8" );  // 소스 생성
				System.out.println( this.fileName + " Js 생성 성공! ^_^v" );
			}
		
        } catch( Exception e ) {
            // Failure handling matches the other methods: the path is printed and the cause is
            // passed to the exception class.
            System.out.println( this.fileName + " Js 생성 실패! -_-;" );
            new exception( new Throwable(), e );
        }
	} 
}
