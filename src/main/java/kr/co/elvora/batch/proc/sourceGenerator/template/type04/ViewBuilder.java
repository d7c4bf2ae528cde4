/*
 * Builds the Java source of a Spring MVC controller that serves one program's page and returns it
 * as a string. makeSource derives the package, request path, class name and view name from the
 * Bulet's package, sub-package and program id through Util. It then writes a dated Javadoc header
 * and a single handler method.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 뷰 컨트롤러 소스 생성
 */
public class ViewBuilder {

	/**
	 * This buffer is shared by every call on the instance and not reset, so each instance should
	 * produce only one file.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * 소스생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		String _pack = Util.toCamelCase(bulet.getPckageNm());
		String _subPack = Util.toCamelCase(bulet.getSubPackageId());
		String _program_id = Util.toCamelCase(bulet.getProgrmId());

		String menuNm   	= Util.nvlStr(bulet.getMenuNm());
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		buffer.append("package kr.co.elvora.api." + _pack + "." + _subPack + "." + _program_id + ".web;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import java.util.Map;" + "\n");
		buffer.append("" + "\n");
		buffer.append("import org.springframework.stereotype.Controller;" + "\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestMapping;" + "\n");
		buffer.append("import org.springframework.web.bind.annotation.RequestParam;" + "\n");
		buffer.append("import org.springframework.web.servlet.ModelAndView;" + "\n");
		buffer.append("" + "\n");
		buffer.append("/**" + "\n");
		buffer.append(" * " + menuNm + "관리에 관한 뷰 클래스" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" * @author 예제개발팀" + "\n");
		buffer.append(" * @since " + currentDate + "\n");
		buffer.append(" * @version 1.0" + "\n");
		buffer.append(" * @see" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" * <pre>" + "\n");
		buffer.append(" *  == 개정이력(Modification Information) ==" + "\n");
		buffer.append(" *" + "\n");
		buffer.append(" *        수정일                       수정자                수정내용" + "\n");
		buffer.append(" *  ----------------    ------------    ---------------------------" + "\n");
		buffer.append(" *     " + currentDate + "          예제개발팀              최초 생성" + "\n");
		buffer.append(" * </pre>" + "\n");
		buffer.append(" */" + "\n");
		buffer.append("@Controller" + "\n");
		// The class mapping is the program id and the method mapping is view, so for program id
		// member the page answers at member/view.
		buffer.append("@RequestMapping(value=\"" + _program_id + "\")" + "\n");
		buffer.append("public class " + Util.toFirstUpperCase(_program_id) + "View {" + "\n");
		buffer.append("" + "\n");
		buffer.append("    @RequestMapping(value=\"view\")" + "\n");
		// Spring binds every request parameter into this map, and the map is passed on unchanged
		// as the model.
		buffer.append("    public ModelAndView main(@RequestParam Map<String, Object> paramMap) {" + "\n");
		// The view name repeats the program id as both folder and file: sys, code and member give
		// sys/code/member/member.
		buffer.append("        return new ModelAndView(\"" + _pack +		"/" + _subPack +
														"/" +  _program_id +
														"/" +  _program_id +
														"\", paramMap);" + "\n");
		buffer.append("    }" + "\n");
		buffer.append("}" + "\n");

		return buffer.toString();
	}
}
