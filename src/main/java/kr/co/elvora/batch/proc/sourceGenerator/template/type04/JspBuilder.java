/*
 * Builds the source text of a list-and-detail JSP screen for one program and returns it as a
 * single string. makeSource reads the package, sub-package, program id, table name and menu name
 * from the Bulet and appends fixed markup in page order to the shared buffer. The page has a
 * header comment, a script include, a title box of action buttons, a search box, a result grid
 * with a count and a detail save form. Every element id ends in the same program-derived suffix,
 * so the page and its generated script stay linked through those ids.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * 리스트 양식
 * 1. title Box
 * 2. search Box
 */

public class JspBuilder {
	/**
	 * Each makeSource call appends to this one buffer and never clears it. A builder instance
	 * therefore yields one page: a second call returns the first page followed by the second.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * JSP 소스 생성
	 *
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		/*변수*/
		String pckageNm = Util.toCamelCase(bulet.getPckageNm());
		String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
		// The package, sub-package and program id are converted once here and reused as folder and
		// file names in the script path, so the script must be generated under the same converted
		// names.
		String progrmId = Util.toCamelCase(bulet.getProgrmId());
		String relTableName = Util.nvlStr(bulet.getRelTableName());
		// This value is the suffix on every element id and form id below. The generated script has
		// to build its selectors with the same suffix, or it will not find the buttons and forms.
		String toFirstUpperCase = Util.toFirstUpperCase(progrmId);

		/*메뉴명*/
		String menuNm = Util.nvlStr(bulet.getMenuNm());
		// String.replace removes every occurrence, not only a trailing one. For example, the menu
		// name 사용자관리 becomes 사용자, which the detail form caption uses.
		String menuNmKm = menuNm.replace("관리", "");

		/*작성일자*/
		String toDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		// The header is emitted as an HTML comment. It carries the menu name, the related table
		// name and the run date, which is taken from the system clock at generation time in
		// yyyy.MM.dd form.
		buffer.append("<!-- \n");
		buffer.append(" *    프로그램       : " + menuNm + " 관리 화면 jsp\n");
		buffer.append(" *    작성자        : 예시소프트\n");
		buffer.append(" *    작성일자       : " + toDate + "\n");
		buffer.append(" *    사용테이블      : " + relTableName + "\n");
		buffer.append(" -->\n\n");
		// The page directive declares UTF-8, which the Korean labels in this markup need.
		// trimDirectiveWhitespaces drops the blank lines that the directives would otherwise leave
		// at the top of the output.
		buffer.append("<%@page contentType=\"text/html; charset=UTF-8\" trimDirectiveWhitespaces=\"true\"%>\n");
		buffer.append("<%@ include file=\"/WEB-INF/decorators/default/resource.jsp\"%>\n");
		buffer.append("\n");
		buffer.append("<body>\n");
		buffer.append("\n");
		// With package hr, sub-package emp and program userInfo, the page loads
		// /js/xerp/hr/emp/userInfo/userInfo.js under the web application's context path.
		buffer.append("    <script src=\"${pageContext.request.contextPath}/js/xerp/" + pckageNm + "/" + subPckageNm + "/" + progrmId + "/" + progrmId + ".js\"></script>\n");
		buffer.append("\n");
		buffer.append("    <!-- title_box -->\n");
		buffer.append("    <div class=\"title_box\">\n");
		buffer.append("        <div class=\"path_info\">\n");
		buffer.append("            <ul id=\"menu_path\"></ul>\n");
		buffer.append("        </div>\n");
		buffer.append("        <ul class=\"btn\">\n");
		buffer.append("            <li>\n");
		// Given the suffix UserInfo, the five title buttons get the ids btnAddUserInfo,
		// btnSaveUserInfo, btnRemoveUserInfo, btnExcelUserInfo and btnPrintUserInfo.
		buffer.append("                <button type=\"button\" id=\"btnAdd" + toFirstUpperCase + "\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_renew\"></span>\n");
		// The visible label is the literal word. The translation tag is wrapped in an HTML
		// comment, so anything it writes does not show on the page.
		buffer.append("                                   신규<!-- <taglibs:transText progrmId=\"default\" key=\"btnAdd\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnSave" + toFirstUpperCase + "\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_save\"></span>\n");
		buffer.append("                                   저장<!-- <taglibs:transText progrmId=\"default\" key=\"btnSave\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnRemove" + toFirstUpperCase + "\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_del\"></span>\n");
		buffer.append("                                   삭제<!-- <taglibs:transText progrmId=\"default\" key=\"btnDelete\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnExcel" + toFirstUpperCase + "\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_excel\"></span>\n");
		buffer.append("                                   엑셀<!-- <taglibs:transText progrmId=\"default\" key=\"btnExcel\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnPrint" + toFirstUpperCase + "\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_print\"></span>\n");
		buffer.append("                                   출력<!-- <taglibs:transText progrmId=\"default\" key=\"btnPrint\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("        </ul>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //title_box -->\n");
		buffer.append("\n");
		buffer.append("    <!-- search_box -->\n");
		buffer.append("    <div class=\"search_box\" style=\"clear: none\">\n");
		buffer.append("        <table style=\"width: 100%; height: 20px; padding-top: -2px; padding-bottom: -2px; margin-top: -2px; margin-bottom: -2px;\">\n");
		buffer.append("            <tr>\n");
		buffer.append("                <td>\n");
		// The search form holds one text field named item. Its id follows the same pattern as the
		// other ids: a field name, the form name, then the suffix.
		buffer.append("                    <form id=\"searchForm" + toFirstUpperCase + "\">\n");
		buffer.append("                        <table style=\"border: none; padding-top: -2px; padding-bottom: -2px; margin-top: -2px; margin-bottom: -2px;\">\n");
		buffer.append("                            <tr style=\"border: none;\">\n");
		buffer.append("                                <th><label for=\"itemSearchForm" + toFirstUpperCase + "\">항목</th>\n");
		buffer.append("                                <td><input type=\"text\" name=\"item\" id=\"itemSearchForm" + toFirstUpperCase + "\"></td>\n");
		buffer.append("                            </tr>\n");
		buffer.append("                        </table>\n");
		buffer.append("                    </form>\n");
		buffer.append("                </td>\n");
		buffer.append("                <td style=\"border: none;\">\n");
		buffer.append("                    <div class=\"btn\" style=\"text-align: right; float: right; top: 6px; position: absolute; right: 0;\">\n");
		// The search and reset buttons sit in an absolutely positioned div aligned to the right
		// edge of the search box, outside the search form.
		buffer.append("                        <button type=\"button\" id=\"btnSearch" + toFirstUpperCase + "\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-search f15 mr5\"></span>\n");
		buffer.append("                                                 조회<!-- <taglibs:transText progrmId=\"default\" key=\"btnSearch\"/> -->\n");
		buffer.append("                        </button>\n");
		buffer.append("                        <button type=\"button\" id=\"btnReset" + toFirstUpperCase + "\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-refresh f15 mr5\"></span>\n");
		buffer.append("                                                 초기화<!-- <taglibs:transText progrmId=\"default\" key=\"btnInit\"/> -->\n");
		buffer.append("                        </button>\n");
		buffer.append("                    </div>\n");
		buffer.append("                </td>\n");
		buffer.append("            </tr>\n");
		buffer.append("        </table>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //search_box -->\n");
		buffer.append("\n");
		buffer.append("    <!-- tabl-1 -->\n");
		buffer.append("    <div class=\"tdl-1\">\n");
		buffer.append("        <div class=\"list_type01\">\n");
		buffer.append("            <div class=\"list_top\">\n");
		buffer.append("                <span class=\"view\"> \n");
		// The count span starts empty and is the only element meant to receive the total number of
		// result rows.
		buffer.append("                            총<!-- <taglibs:transText progrmId=\"default\" key=\"titRdcnt\"/> -->&nbsp;<span id=\"spanCnt" + toFirstUpperCase + "\"></span>&nbsp;건<!-- <taglibs:transText progrmId=\"default\" key=\"titSearchCnt\"/> -->\n");
		buffer.append("                </span>\n");
		buffer.append("            </div>\n");
		// The grid container is an empty div with a fixed height of 690px. Its rows have to be
		// rendered into it by the script, which finds it by this id.
		buffer.append("            <div id=\"dataList" + toFirstUpperCase + "\" style=\"width: 100%; height: 690px;\"></div>\n");
		buffer.append("        </div>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //tabl-1 -->\n");
		buffer.append("\n");
		buffer.append("    <!-- tdl-2 -->\n");
		buffer.append("    <div class=\"tdl-2\">\n");
		buffer.append("        <div class=\"list_top\"></div>\n");
		buffer.append("        <div class=\"detail_type01\">\n");
		// The detail save form is separate from the search form, so each form's fields can be read
		// on their own.
		buffer.append("            <form id=\"saveForm" + toFirstUpperCase + "\">\n");
		buffer.append("                <table>\n");
		buffer.append("                    <caption>\n");
		buffer.append("                                   " + menuNmKm + "<!-- <taglibs:transText progrmId=\"default\" key=\"tit" + toFirstUpperCase + "\"/> -->\n");
		buffer.append("                    </caption>\n");
		buffer.append("                    <colgroup>\n");
		buffer.append("                        <col width=\"100\">\n");
		buffer.append("                        <col width=\"\">\n");
		buffer.append("                    </colgroup>\n");
		buffer.append("                    <tr>\n");
		buffer.append("                        <th class=\"essential_icon\">\n");
		buffer.append("                                          필수입력항목\n");
		buffer.append("                        </th>\n");
		buffer.append("                        <td>\n");
		// Only this field is marked required, and its header cell carries the essential_icon
		// class. Both inputs are limited to 100 characters.
		buffer.append("                            <input required=\"true\" type=\"text\" name=\"essentialItem\" id=\"essentialItemSaveForm" + toFirstUpperCase + "\" maxlength=\"100\" style=\"width: 50%\"/>\n");
		buffer.append("                        </td>\n");
		buffer.append("                    </tr>\n");
		buffer.append("                    <tr>\n");
		buffer.append("                        <th>\n");
		buffer.append("                                          선택입력항목\n");
		buffer.append("                        </th>\n");
		buffer.append("                        <td>\n");
		buffer.append("                            <input type=\"text\" name=\"optionItem\" id=\"optionItemSaveForm" + toFirstUpperCase + "\" maxlength=\"100\" style=\"width: 50%\"/>\n");
		buffer.append("                        </td>\n");
		buffer.append("                    </tr>\n");
		buffer.append("                </table>\n");
		buffer.append("            </form>\n");
		buffer.append("        </div>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //tabl-2 -->\n");
		buffer.append("</body>\n");

		// The returned string holds everything appended to the buffer so far, including the output
		// of any earlier call on this instance.
		return buffer.toString();
	}
}
