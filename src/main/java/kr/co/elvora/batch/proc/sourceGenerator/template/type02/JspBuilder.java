/*
 * Generates, as one string, a JSP screen for maintaining rows of the table named by the Bulet.
 * makeSource loads all columns and the key columns through the Dao, then writes, in order, a
 * header comment, a button bar, a search form with one field per key column, a list area with a
 * count span and a grid container, and a detail save form. In the save form, key columns come
 * first as required inputs, followed by the remaining columns minus the four audit columns. Every
 * element id ends in the same suffix built from the program id. Output accumulates in the buffer
 * field.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class JspBuilder {
	
	/**
	 * Holds the generated page; makeSource appends to it throughout and returns its toString.
	 */
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		// Suffix appended to every button, form, span and grid id and to the caption's text key,
		// so all ids on one generated page share a single ending.
		String s_TableName = Util.toFirstUpperCase(programId);
		
		List<Bulet> columns = dao.selectTableColumn(tableName);
		// Audit columns left out of the save form's non-key rows; they are compared against
		// camel-cased names and are not applied to key columns.
		List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");
		
		dao.selectCondList(bulet);
		// Caption text for the save form: the menu name with every occurrence of "관리" removed.
		String s_menuName = menuName.replace("관리", "");
		
		dao.selectTableKeyColumn(tableName);
		// Key columns drive both the search form and the required fields of the save form; their
		// order here is the order in which those fields appear.
		List<Bulet> keyColumnsComment = dao.selectTableKeyColumns(tableName);
		
		// Camel-case names of the key columns, filled just below and used to keep key columns from
		// being written a second time among the ordinary save-form rows.
		List<String> keyColumnIds = new ArrayList<String>();
		// Today's date as yyyy.MM.dd, written into the header comment's authoring-date line.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		
		keyColumnsComment.stream()
		.forEach(mapper -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			keyColumnIds.add(column);
		});
		
		// Header recording menu name, date and table name; it is an HTML comment, so it is part of
		// the page output.
		buffer.append("<!-- \n");
		buffer.append(" *    프로그램       : "+menuName+" 관리 화면 jsp\n");
		buffer.append(" *    작성자        : 개발팀\n");
		buffer.append(" *    작성일자       : "+currentDate+"\n");
		buffer.append(" *    사용테이블      : "+tableName+"\n");
		buffer.append(" -->\n\n");
		buffer.append("<%@page contentType=\"text/html; charset=UTF-8\" trimDirectiveWhitespaces=\"true\"%>\n");
		buffer.append("<%@ include file=\"/WEB-INF/decorators/default/resource.jsp\"%>\n");
		buffer.append("\n");
		buffer.append("<body>\n");
		buffer.append("\n");
		// Loads the page script from a path built from package, sub-package and program id, with
		// the program id repeated as the file name.
		buffer.append("    <script src=\"${pageContext.request.contextPath}/js/xerp/"+packageName+"/"+subPackageName+"/"+programId+"/"+programId+".js\"></script>\n");
		buffer.append("\n");
		buffer.append("    <!-- title_box -->\n");
		buffer.append("    <div class=\"title_box\">\n");
		buffer.append("        <div class=\"path_info\">\n");
		buffer.append("            <ul id=\"menu_path\"></ul>\n");
		buffer.append("        </div>\n");
		buffer.append("        <ul class=\"btn\">\n");
		buffer.append("            <li>\n");
		// Button ids combine an action word with the suffix; the labels are fixed Korean text, and
		// the translation tag beside each sits inside an HTML comment.
		buffer.append("                <button type=\"button\" id=\"btnAdd"+s_TableName+"\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_renew\"></span>\n");
		buffer.append("                                   신규<!-- <taglibs:transText progrmId=\"default\" key=\"btnAdd\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnSave"+s_TableName+"\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_save\"></span>\n");
		buffer.append("                                   저장<!-- <taglibs:transText progrmId=\"default\" key=\"btnSave\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnRemove"+s_TableName+"\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_del\"></span>\n");
		buffer.append("                                   삭제<!-- <taglibs:transText progrmId=\"default\" key=\"btnDelete\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnExcel"+s_TableName+"\" class=\"btn_common02_new\">\n");
		buffer.append("                    <span class=\"icon_excel\"></span>\n");
		buffer.append("                                   엑셀<!-- <taglibs:transText progrmId=\"default\" key=\"btnExcel\"/> -->\n");
		buffer.append("                </button>\n");
		buffer.append("            </li>\n");
		buffer.append("            <li>\n");
		buffer.append("                <button type=\"button\" id=\"btnPrint"+s_TableName+"\" class=\"btn_common02_new\">\n");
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
		// Search form; its inputs are named by camel-cased key column, so reading the form gives
		// one value per key.
		buffer.append("                    <form id=\"searchForm"+s_TableName+"\">\n");
		buffer.append("                        <table style=\"border: none; padding-top: -2px; padding-bottom: -2px; margin-top: -2px; margin-bottom: -2px;\">\n");
		buffer.append("                            <tr style=\"border: none;\">\n");
		
		// One labelled text input per key column; the label's for attribute and the input id are
		// both column plus "SearchForm" plus the suffix, which is what ties the label to its
		// input.
		keyColumnsComment.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				String comments = mapper.getComments();
				// Commented-out translation tag whose key is "tit" followed by the column name
				// passed through toFirstUpperCase.
				String transText2 = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"+Util.toFirstUpperCase(column)+"\"/> -->";
				
				buffer.append("                                <th><label for=\""+column+"SearchForm"+s_TableName+"\">"+comments+transText2+"</label></th>\n");
				buffer.append("                                <td><input type=\"text\" name=\""+column+"\" id=\""+column+"SearchForm"+s_TableName+"\"></td>\n");
			});
		
		buffer.append("                            </tr>\n");
		buffer.append("                        </table>\n");
		buffer.append("                    </form>\n");
		buffer.append("                </td>\n");

		buffer.append("                <td style=\"border: none;\">\n");
		buffer.append("                    <div class=\"btn\" style=\"text-align: right; float: right; top: 6px; position: absolute; right: 0;\">\n");
		// Search and reset buttons sit in their own cell beside the search form, not inside it.
		buffer.append("                        <button type=\"button\" id=\"btnSearch"+s_TableName+"\">\n");
		buffer.append("                            <span class=\"glyphicon glyphicon-search f15 mr5\"></span>\n");
		buffer.append("                                                 조회<!-- <taglibs:transText progrmId=\"default\" key=\"btnSearch\"/> -->\n");
		buffer.append("                        </button>\n");
		buffer.append("                        <button type=\"button\" id=\"btnReset"+s_TableName+"\">\n");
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
		// The span whose id is spanCnt plus the suffix is the placeholder for the row total shown
		// between "총" and "건".
		buffer.append("                            총<!-- <taglibs:transText progrmId=\"default\" key=\"titRdcnt\"/> -->&nbsp;<span id=\"spanCnt"+s_TableName+"\"></span>&nbsp;건<!-- <taglibs:transText progrmId=\"default\" key=\"titSearchCnt\"/> -->\n");
		buffer.append("                </span>\n");
		buffer.append("            </div>\n");
		// Empty div with a fixed 690px height that serves as the list container; its id follows
		// the same suffix rule.
		buffer.append("            <div id=\"dataList"+s_TableName+"\" style=\"width: 100%; height: 690px;\"></div>\n");
		buffer.append("        </div>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //tabl-1 -->\n");
		buffer.append("\n");
		buffer.append("    <!-- tdl-2 -->\n");
		buffer.append("    <div class=\"tdl-2\">\n");
		buffer.append("        <div class=\"list_top\"></div>\n");
		buffer.append("        <div class=\"detail_type01\">\n");
		// Save form: key columns first, then the others, all as text inputs whose maxlength is
		// taken from the column's data length.
		buffer.append("            <form id=\"saveForm"+s_TableName+"\">\n");
		buffer.append("                <table>\n");
		buffer.append("                    <caption>\n");
		buffer.append("                                   "+s_menuName+"<!-- <taglibs:transText progrmId=\"default\" key=\"tit"+s_TableName+"\"/> -->\n");
		buffer.append("                    </caption>\n");
		buffer.append("                    <colgroup>\n");
		buffer.append("                        <col width=\"100\">\n");
		buffer.append("                        <col width=\"\">\n");
		buffer.append("                    </colgroup>\n");
			
		// Key column rows are marked required and carry the essential_icon header class; their ids
		// are column plus "SaveForm" plus the suffix.
		keyColumnsComment.stream()
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				String comments = mapper.getComments();
				String transText2 = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"+Util.toFirstUpperCase(column)+"\"/> -->";
				// Concatenated into the maxlength attribute as-is; a null value would be written
				// as the text null.
				String dataLength = mapper.getDataLength();
				
				buffer.append("                    <tr>\n");
				buffer.append("                        <th class=\"essential_icon\">\n");
				buffer.append("                                          "+comments+transText2+"\n");
				buffer.append("                        </th>\n");
				buffer.append("                        <td>\n");
				buffer.append("                            <input required=\"true\" type=\"text\" name=\""+column+"\" id=\""+column+"SaveForm"+s_TableName+"\" maxlength=\""+dataLength+"\" style=\"width: 50%\"/>\n");
				buffer.append("                        </td>\n");
				buffer.append("                    </tr>\n");
				
			});
		
		// Non-key columns: the two filters drop key columns already written above and the audit
		// columns, both compared by camel-cased name; survivors keep the order returned by the
		// Dao.
		columns.stream()
			.filter(e -> !keyColumnIds.contains(Util.toCamelCase(e.getColumnName())))
			.filter(e -> !excptColums.contains(Util.toCamelCase(e.getColumnName())))
			.forEach(mapper -> {
				String column = Util.toCamelCase(mapper.getColumnName());
				String comments = mapper.getComments();
				String transText2 = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"+Util.toFirstUpperCase(column)+"\"/> -->";
				String dataLength = mapper.getDataLength();
				
				buffer.append("                    <tr>\n");
				buffer.append("                        <th>\n");
				buffer.append("                                          "+comments+transText2+"\n");
				buffer.append("                        </th>\n");
				buffer.append("                        <td>\n");
				// Same id and maxlength pattern as the key rows but without required, so these
				// fields may be left empty.
				buffer.append("                            <input type=\"text\" name=\""+column+"\" id=\""+column+"SaveForm"+s_TableName+"\" maxlength=\""+dataLength+"\" style=\"width: 50%\"/>\n");
				buffer.append("                        </td>\n");
				buffer.append("                    </tr>\n");
				
			});
		
		buffer.append("                </table>\n");
		buffer.append("            </form>\n");
		buffer.append("        </div>\n");
		buffer.append("    </div>\n");
		buffer.append("    <!-- //tabl-2 -->\n");
		
		buffer.append("</body>\n");
		
		// Returns everything appended to the buffer field.
		return buffer.toString();
	}
}
