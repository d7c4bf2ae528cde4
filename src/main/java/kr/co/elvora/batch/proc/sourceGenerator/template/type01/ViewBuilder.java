/*
 * Builds, as one string, the Java source of a Spring MVC view controller for the program described
 * by a Bulet. The package, subpackage and program names are camel-cased and spliced into the
 * package line, the class name, the request mappings and a view path. The related table name
 * supplies the suffix of the search mapping. Text is appended to the instance buffer in file order
 * and returned whole at the end.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ViewBuilder {

	/**
	 * Holds the generated text across all appends and is never reset, so a second makeSource call
	 * on the same instance returns the earlier source followed by the new one; use one instance
	 * per generated file.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Appends the package line, imports, class doc, class annotations and two handler methods in
	 * the order they must appear in the output file.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		String pckageNm 		= Util.toCamelCase(bulet.getPckageNm());
		String subPackageId 	= Util.toCamelCase(bulet.getSubPackageId());
		String progrmId			= Util.toCamelCase(bulet.getProgrmId());
		// Only this value feeds the search mapping suffix and view name, while the package path
		// comes from the three camel-cased ids above.
		String relTableName 	= Util.nvlStr(bulet.getRelTableName());
		String menuNm			= Util.nvlStr(bulet.getMenuNm());
			
		String today    		= Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd"); 
		// Camel-cases the table name, then capitalises it; if toCamelCase gives "tbUser", this is
		// "TbUser", which makes the mapping "searchTbUser/view".
		String s_TableName  	= Util.toFirstUpperCase(Util.toCamelCase(relTableName));
		
		// The generated class sits in a web subpackage under pckageNm.subPackageId.progrmId.
		buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + progrmId + ".web;\n");
		buffer.append("\n");
		buffer.append("import java.util.Map;\n");
		buffer.append("\n");
		buffer.append("import org.springframework.stereotype.Controller;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestMapping;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestParam;\n");
		buffer.append("import org.springframework.web.servlet.ModelAndView;\n");
		buffer.append("import org.springframework.web.servlet.view.RedirectView;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append( " * " + menuNm + "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u022d\ufffd\ufffd (View)  \u016c\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append( " *\n");
		buffer.append( " * @author \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		// Today's date fills the @since line and the history row, so output made on different days
		// differs only there.
		buffer.append( " * @since " + today + "\n");
		buffer.append( " * @version 1.0\n");
		buffer.append( " * @see\n");
		buffer.append( " *\n");
		buffer.append( " * <pre>\n");
		buffer.append( " *  == \ufffd\ufffd\ufffd\ufffd\ufffd\u0337\ufffd(Modification Information) ==\n");
		buffer.append( " *\n");
		buffer.append( " *        \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                       \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append( " *  ----------------    ------------    ---------------------------\n");
		buffer.append( " *     " + today + "          \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd              \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n");
		buffer.append( " *\n");
		buffer.append( " * </pre>\n");
		buffer.append( " */\n");
		buffer.append( "@Controller\n");
		// Method mappings below are relative to this class-level progrmId path.
		buffer.append( "@RequestMapping(value=\"" + progrmId + "\")\n");
		buffer.append( "public class " + Util.toFirstUpperCase(progrmId) + "View {\n");
		buffer.append( "\n");
		buffer.append( "    @RequestMapping(value=\"view\")\n");
		buffer.append( "    public ModelAndView main(@RequestParam Map<String, Object> paramMap) {\n");
		buffer.append( "        ModelAndView mv = new ModelAndView();\n");
		// The redirect text reuses s_TableName, so it must change together with the search mapping
		// emitted a few lines below.
		buffer.append( "        mv.setView(new RedirectView(\"search" + s_TableName + "/view\", true));\n");
		buffer.append( "        return mv;\n");
		buffer.append( "    }\n");
		buffer.append( "\n");
		buffer.append( "    @RequestMapping(value = \"search" + s_TableName + "/view\")\n");
		buffer.append( "    public ModelAndView search(@RequestParam Map<String, Object> paramMap) {\n");
		// With pckageNm "sys", subPackageId "user", progrmId "userMng" and suffix "TbUser", the
		// view name is "sys/user/userMng/userMngSearchTbUser", and the request parameters are
		// passed on as the model.
		buffer.append( "        return new ModelAndView(\"" + pckageNm + "/" + subPackageId + "/" + progrmId + "/" + progrmId + "Search" + s_TableName + "\", paramMap);\n");
		buffer.append( "    }\n");
		buffer.append( "}\n");

	    return buffer.toString();
	}
}
