/*
 * Builds, as one string, the Java source of a Spring MVC controller for a type01 program. It
 * appends text to the instance buffer and returns it. Package segments and the class name come
 * from the package, sub-package and program ids of the request row. Endpoint names come from the
 * related table name. All of these pass through the camel-case rules in Util. The generated class
 * turns each request's parameters into a map and hands it to the service method of the same name,
 * returning JSON, or a view for the Excel endpoint.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Type01 컨트롤러 소스 생성. type01 JS 가 부르는 URL 마다 같은 이름의 type01 서비스 메소드를 부른다.
 */
public class ControllerBuilder {

	/**
	 * Appended to by makeSource and never cleared, so each call adds to what earlier calls on the
	 * same instance wrote; use one builder per generated file.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Reads only the package, sub-package, program id, menu name and related table name from the
	 * row.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		// Each id is lower-cased, its underscores are dropped and the letter after each underscore
		// is upper-cased, so SYS_MNG becomes sysMng; a null id yields an empty string.
		String pckageNm 		= Util.toCamelCase(bulet.getPckageNm());
		String subPackageId 	= Util.toCamelCase(bulet.getSubPackageId());
		// For example MHSHRB000 becomes mhshrb000, which serves as the URL prefix, and, with its
		// first letter upper-cased, Mhshrb000 is the stem of the controller, entity and service
		// class names.
		String progrmId			= Util.toCamelCase(bulet.getProgrmId());
		String menuNm			= Util.nvlStr(bulet.getMenuNm());
			
		// A null table name becomes empty, so s_TableName is empty and the endpoints are named
		// just search, find, save and so on.
		String relTableName 	= Util.nvlStr(bulet.getRelTableName());
			
		// Generation date, formatted in the JVM default time zone and written into the
		// modification history row of the class comment.
		String today    		= Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd"); 
		// type01 의 JS, 서비스와 같이 관련 테이블에서 만든다. TB_MENU_INFO 는 searchTbMenuInfo 가 된다.
		String s_TableName  	= Util.toFirstUpperCase(Util.toCamelCase(relTableName));
		
		// The entity and service imports below assume sibling packages entity and service under
		// the same program path, holding classes named stem and stem plus Service.
		buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + progrmId + ".web;\n");
		buffer.append("\n");
		buffer.append("import java.io.UnsupportedEncodingException;\n");
		buffer.append("import java.util.ArrayList;\n");
		buffer.append("import java.util.List;\n");
		buffer.append("import java.util.Map;\n");
		buffer.append("\n");
		buffer.append("import javax.annotation.Resource;\n");
		buffer.append("import javax.servlet.http.HttpServletRequest;\n");
		buffer.append("import javax.servlet.http.HttpServletResponse;\n");
		buffer.append("\n");
		buffer.append("import org.springframework.stereotype.Controller;\n");
		buffer.append("import org.springframework.validation.BindingResult;\n");
		buffer.append("import org.springframework.web.bind.annotation.ModelAttribute;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestMapping;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestMethod;\n");
		buffer.append("import org.springframework.web.bind.annotation.ResponseBody;\n");
		buffer.append("import org.springframework.web.servlet.ModelAndView;\n");
		buffer.append("import org.springmodules.validation.commons.DefaultBeanValidator;\n");
		buffer.append("\n");
		buffer.append("import kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + progrmId + ".entity." + Util.toFirstUpperCase(progrmId) + ";\n");
		buffer.append("import kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + progrmId + ".service." + Util.toFirstUpperCase(progrmId) + "Service;\n");
		buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
		buffer.append("import kr.co.elvora.lib.ExcelFileMng;\n");
		buffer.append("import kr.co.elvora.lib.JsonMsgMng;\n");
		buffer.append("import kr.co.elvora.lib.StringUtil;\n");
		buffer.append("import kr.co.elvora.lib.exception.Exceptions;\n");
		buffer.append("import net.sf.json.JSONObject;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append( " * " + menuNm + "관리에 관한 웹화면 이벤트 클래스\n");
		buffer.append( " *\n");
		buffer.append( " * @author 예제개발사\n");
		buffer.append( " * @since 2019.05.09\n");
		buffer.append( " * @version 1.0\n");
		buffer.append( " * @see\n");
		buffer.append( " *\n");
		buffer.append( " * <pre>\n");
		buffer.append( " *  == 개정이력(Modification Information) ==\n");
		buffer.append( " *\n");
		buffer.append( " *        수정일                       수정자                수정내용\n");
		buffer.append( " *  ----------------    ------------    ---------------------------\n");
		buffer.append( " *     " + today + "          예제개발사              최초 생성\n");
		buffer.append( " *\n");
		buffer.append( " * </pre>\n");
		buffer.append( " */\n");
		buffer.append( "\n");
		buffer.append( "@SuppressWarnings(\"unchecked\")\n");
		buffer.append( "@Controller\n");
		// The class-level mapping prefixes every endpoint with the program id, for example
		// mhshrb000/searchTbMenuInfo.
		buffer.append( "@RequestMapping(value=\"" + progrmId + "\")\n");
		buffer.append( "public class " + Util.toFirstUpperCase(progrmId) + "Controller {\n");
		buffer.append( "\n");
		// Injection is by bean name, so the generated service must be registered under exactly the
		// stem plus Service, for example Mhshrb000Service.
		buffer.append( "    @Resource(name=\"" + Util.toFirstUpperCase(progrmId) + "Service\")\n");
		buffer.append( "    public " + Util.toFirstUpperCase(progrmId) + "Service service;\n");
		buffer.append( "\n");
		buffer.append( "    @Resource(name=\"beanValidator\")\n");
		buffer.append( "    protected DefaultBeanValidator beanValidator;\n");
		buffer.append( "\n");
		buffer.append( "    public " + Util.toFirstUpperCase(progrmId) + "Controller() {\n");
		buffer.append( "        //\n");
		buffer.append( "    }\n");
		buffer.append( "\n");
		// Each endpoint calls a service method of the same name, so the service must declare
		// search, find, save, modify, remove and searchForExcel variants with this suffix.
		buffer.append( "    @RequestMapping(value=\"search" + s_TableName + "\", method=RequestMethod.GET)\n");
		buffer.append( "    @ResponseBody\n");
		// The GET endpoints return the service's JSON as is; any Exception is turned into an error
		// status JSON by Exceptions instead of leaving the method.
		buffer.append( "    public JSONObject search" + s_TableName +"(HttpServletRequest request, HttpServletResponse response) {\n");
		buffer.append( "        try {\n");
		buffer.append( "            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
		buffer.append( "            return service.search" + s_TableName + "(paramMap);\n");
		buffer.append( "        } catch (Exception e) {\n");
		buffer.append( "            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append( "        }\n");
		buffer.append( "    }\n");
		buffer.append( "\n");
		buffer.append( "    @RequestMapping(value=\"find" + s_TableName + "\", method=RequestMethod.GET)\n");
		buffer.append( "    @ResponseBody\n");
		buffer.append( "    public JSONObject find" + s_TableName +"(HttpServletRequest request, HttpServletResponse response) throws Exceptions {\n");
		buffer.append( "        try {\n");
		buffer.append( "            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
		buffer.append( "            return service.find" + s_TableName + "(paramMap);\n");
		buffer.append( "        } catch (Exception e) {\n");
		buffer.append( "            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append( "        }\n");
		buffer.append( "    }\n");
		buffer.append( "\n");
		// save 와 modify 는 같은 모양이다: 검증 후 같은 이름의 서비스 메소드를 부른다.
		for (String verb : new String[] {"save", "modify"}) {
			buffer.append( "    @RequestMapping(value=\"" + verb + s_TableName + "\", method=RequestMethod.POST)\n");
			buffer.append( "    @ResponseBody\n");
			// The form is bound into the entity class only for validation. On errors the
			// validation-fail JSON is returned and the service is not called. Otherwise the
			// service receives a map rebuilt from the raw request, not the bound entity.
			buffer.append( "    public JSONObject " + verb + s_TableName +"(@ModelAttribute " + Util.toFirstUpperCase(progrmId) + " entity, BindingResult bindingResult" +
						   					", HttpServletRequest request, HttpServletResponse response) {\n");
			buffer.append( "        try {\n");
			buffer.append( "            beanValidator.validate(entity, bindingResult);\n");
			buffer.append( "            if (bindingResult.hasErrors()) {\n");
			buffer.append( "                return new JsonMsgMng().makeValidationFailJsonObject(bindingResult.getAllErrors());\n");
			buffer.append( "            } else {\n");
			buffer.append( "                EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
			buffer.append( "                return service." + verb + s_TableName + "(paramMap);\n");
			buffer.append( "            }\n");
			buffer.append( "        } catch (Exception e) {\n");
			buffer.append( "            return new Exceptions(new Throwable(), e).getResultStatus();\n");
			buffer.append( "        }\n");
			buffer.append( "    }\n");
			buffer.append( "\n");
		}
		// Removal uses POST like save and modify but skips bean validation.
		buffer.append( "    @RequestMapping(value=\"remove" + s_TableName + "\", method=RequestMethod.POST)\n");
		buffer.append( "    @ResponseBody\n");
		buffer.append( "    public JSONObject remove" + s_TableName +"(HttpServletRequest request, HttpServletResponse response) {\n");
		buffer.append( "        try {\n");
		buffer.append( "            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");
		buffer.append( "            return service.remove" + s_TableName + "(paramMap);\n");
		buffer.append( "        } catch (Exception e) {\n");
		buffer.append( "            return new Exceptions(new Throwable(), e).getResultStatus();\n");
		buffer.append( "        }\n");
		buffer.append( "    }\n");
		buffer.append( "\n");
		buffer.append( "    @RequestMapping(value=\"excel" + s_TableName + "\", method=RequestMethod.POST)\n");
		buffer.append( "    public ModelAndView excel" + s_TableName +"(HttpServletRequest request, HttpServletResponse response) throws Exceptions {\n");
		buffer.append( "\n");
		buffer.append( "        try {\n");
		buffer.append( "\n");
		buffer.append( "            EgovMapForNull paramMap = StringUtil.requestToMap(request);\n");	
		buffer.append( "            List<Object> rowLists = new ArrayList<Object>();\n");
		buffer.append( "            ExcelFileMng excelFileManage = new ExcelFileMng();\n");
		buffer.append( "            Map<String, Object> excelMap;\n");
		// ExcelFileMng parses the arg request parameter into a map whose params entry holds the
		// search parameters under key "0". The service's ForExcel result becomes the single
		// element of rowLists.
		buffer.append( "            excelMap = excelFileManage.getExcelMap(String.valueOf(paramMap.get(\"arg\")));\n");
		buffer.append( "            Map<String, Object> params = (Map<String, Object>) excelMap.get(\"params\");\n");
		buffer.append( "            rowLists.add(service.search" + s_TableName + "ForExcel((EgovMapForNull) params.get(\"0\")));\n");
		buffer.append( "            excelMap.put(\"rowLists\", rowLists);\n");
		// Rendered by the view named excelView, with the map under the model key excelMap.
		buffer.append( "            return new ModelAndView(\"excelView\", \"excelMap\", excelMap);\n");
		buffer.append( "\n");
		// Only UnsupportedEncodingException is caught here; in that case the generated method
		// prints the trace and falls through to return null.
		buffer.append( "        } catch (UnsupportedEncodingException e) {\n");
		buffer.append( "            e.printStackTrace();\n");
		buffer.append( "        }\n");
		buffer.append( "\n");
		buffer.append( "        return null;\n");
		buffer.append( "    }\n");
		buffer.append( "}\n");

	    return buffer.toString();
	}
}
