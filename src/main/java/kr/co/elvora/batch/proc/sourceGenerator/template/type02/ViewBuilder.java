/*
 * Generates the source of a Spring MVC controller that only opens a page. Requests to
 * <program>/view pass all request parameters as the model to a view path built from the package,
 * sub-package and program ids. The controller goes in a .web package beside the generated .service
 * package.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ViewBuilder {
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {

		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());

		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		String s_TableName = Util.toFirstUpperCase(programId);

		buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".web;\n");
		buffer.append("\n");
		buffer.append("import java.util.Map;\n");
		buffer.append("\n");
		buffer.append("import org.springframework.stereotype.Controller;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestMapping;\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestParam;\n");
		buffer.append("import org.springframework.web.servlet.ModelAndView;\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * " + menuName + "관리에 관한 뷰 클래스\n");
		buffer.append(" *\n");
		buffer.append(" * @author 샘플소프트\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" * @see\n");
		buffer.append(" *\n");
		buffer.append(" * <pre>\n");
		buffer.append(" *  == 개정이력(Modification Information) ==\n");
		buffer.append(" *\n");
		buffer.append(" *        수정일                       수정자                수정내용\n");
		buffer.append(" *  ----------------    ------------    ---------------------------\n");
		buffer.append(" *     " + currentDate + "          샘플소프트              최초 생성\n");
		buffer.append(" * </pre>\n");
		buffer.append(" */\n");
		buffer.append("@Controller\n");
		// The mapping uses the camel-cased program id as it stands, so the page URL is that id
		// followed by /view.
		buffer.append("@RequestMapping(value=\"" + programId + "\")\n");
		buffer.append("public class " + Util.toFirstUpperCase(programId) + "View {\n");
		buffer.append("\n");
		buffer.append("    @RequestMapping(value=\"view\")\n");
		// @RequestParam on a Map collects every request parameter, and the map is handed on
		// unchanged as the model.
		buffer.append("    public ModelAndView main(@RequestParam Map<String, Object> paramMap) {\n");
		// The view name repeats the program id as both the last folder and the name, e.g. a/b/c/c
		// for package a, sub-package b and program c.
		buffer.append("        return new ModelAndView(\"" + packageName + "/" + subPackageName + "/" + programId + "/"
				+ programId + "\", paramMap);\n");
		buffer.append("    }\n");
		buffer.append("}\n");

		return buffer.toString();
	}
}
