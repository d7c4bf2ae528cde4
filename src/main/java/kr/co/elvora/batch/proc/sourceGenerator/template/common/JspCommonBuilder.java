/*
 * Generates the source text of a JSP page in three fragments from one Bulet's names, to be written
 * out in order. makeCommonSource1 emits the header comment, page directives, the program's script
 * tag, the toolbar, and the opening of the search form and its list. makeCommonSource2 closes that
 * list and form and adds the search and reset buttons, so any search fields must be appended
 * between the first two fragments. makeCommonSource3 closes the body. All three write into one
 * static buffer.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class JspCommonBuilder {
	/**
	 * Each make method clears this one buffer and returns it, so a returned fragment is
	 * overwritten by the next call to any of them and must be copied or written out first.
	 */
	private static StringBuffer buffer = new StringBuffer();
	
	/**
	 * Camel-cases the package, subpackage and program id, then upper-cases the first letter of the
	 * program id into s_TableName, which suffixes every element id. With s_TableName UserInfo, the
	 * toolbar ids are btnAddUserInfo, btnRemoveUserInfo, btnSaveUserInfo and btnExcelUserInfo.
	 */
	public static StringBuffer makeCommonSource1(Bulet bulet, Dao dao) {
	
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());		
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		
		String s_TableName = Util.toFirstUpperCase(programId);
		
		dao.selectTableColumn(tableName);
		List<String> excludeList = Arrays.asList("regDt","regId","uptDt","uptId");
		dao.selectCondList(bulet);
		
		String s_menuName = menuName.replace("관리", "");
		
		dao.selectTableKeyColumn(tableName);
		List<Bulet> kycolumns = dao.selectTableKeyColumns(tableName);
		List<String> keyColumnIds = new ArrayList<>();
		
		// Formatted as yyyy.MM.dd and written twice in the header, as the creation date and beside
		// the version.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");		// 현재 시간 
		String version = Util.nvlStr(bulet.getVersion());
		
		// Key column names are camel-cased and kept in the order the dao returns them.
		kycolumns.stream().forEach(mapper -> {
			
			String column = Util.toCamelCase(mapper.getColumnName());
			
			keyColumnIds.add(column);
		});
		
		// Clears whatever fragment the previous call left in the shared buffer before this one is
		// built.
		buffer.setLength(0);
		buffer.append("<!-- \n");
		// The menu name is followed by a fixed suffix, so the header reads as the management
		// screen for that menu.
		buffer.append(" *    프로그램       : "+ menuName + " 관리 화면 jsp\n");		// 메뉴이름, 작성일자(현재시간), 사용테이블, 버전
		buffer.append(" *    작성자        : 가나소프트\n");
		buffer.append(" *    작성일자       : "+ currentDate +"\n");
		buffer.append(" *    사용테이블      : "+ tableName +"\n");
		buffer.append(" * sourceGen version : "+ version +" ("+ currentDate +")\n");
		buffer.append(" -->\n\n");
		buffer.append("<%@page contentType=\"text/html; charset=UTF-8\" trimDirectiveWhitespaces=\"true\"%>\n");
		buffer.append("<%@ include file=\"/WEB-INF/decorators/default/resource.jsp\"%>\n");
		buffer.append("\n");	
		buffer.append("<body>\n");
		buffer.append("\n");
		// The program id is used as both folder and file name. Package hr, subpackage emp and
		// programId userInfo give /js/xerp/hr/emp/userInfo/userInfo.js under the request's context
		// path.
		buffer.append("    <script src=\"${pageContext.request.contextPath}/js/xerp/"+ packageName +"/"+ subPackageName +"/"+ programId +"/"+ programId +".js\"></script>\n");
		buffer.append("\n");
		buffer.append("   <div class=\"wrapper_con\">\n");
		buffer.append("        <div class=\"path_div\">\n");
		buffer.append("            <div class=\"path\" id=\"menu_path\">\n");
		buffer.append("            </div>\n");
		buffer.append("            <div class=\"pathbt_div\">\n");
		buffer.append("                <ul class=\"pathbt_list\">\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnAdd"+ s_TableName +"\"><i class=\"axi axi-note-add mr5\"></i><span>신규</span></a></li>\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnRemove"+ s_TableName +"\"><i class=\"axi axi-ion-android-trash mr5\"></i><span>삭제</span></a></li>\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnSave"+ s_TableName +"\"><i class=\"axi axi-save mr5\"></i><span>저장</span></a></li>\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnExcel"+ s_TableName +"\"><i class=\"axi axi-file-excel-o mr5\"></i><span>엑셀</span></a></li>\n");
		buffer.append("                </ul>\n");
		buffer.append("            </div>\n");
		buffer.append("        </div>\n");
		buffer.append("        <div class=\"consearch_div\">\n");
		buffer.append("            <div class=\"consearch_input\">\n");
		// The form id takes the same suffix as the buttons, and the three hidden inputs carry sort
		// direction, sort column and selected page with the form.
		buffer.append("                <form id=\"searchForm"+ s_TableName +"\">\n");			// 검색 form 태그 시작
		buffer.append("                    <input type=\"hidden\" name=\"sortDirection\"/>\n");
		buffer.append("                    <input type=\"hidden\" name=\"sortColumId\"/>\n");
		buffer.append("                    <input type=\"hidden\" name=\"selectedPageNum\"/>\n");
		// This list is left open and is closed by the first line of makeCommonSource2.
		buffer.append("                    <ul class=\"consearchinput_list\">\n");
		
		return buffer;
	}
	
	/**
	 * Builds only s_TableName from the Bulet, the same way as makeCommonSource1, so for the same
	 * Bulet the search and reset ids match the toolbar and form ids, e.g. btnSearchUserInfo.
	 */
	public static StringBuffer makeCommonSource2(Bulet bulet, Dao dao) {
		
		String packageName = Util.toCamelCase(bulet.getPckageNm());
		String subPackageName = Util.toCamelCase(bulet.getSubPackageId());		
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		
		String s_TableName = Util.toFirstUpperCase(programId);
		
		buffer.setLength(0);
		buffer.append("                    </ul>\n");
		buffer.append("                </form>\n");		// 검색 form 태그 종료
		buffer.append("            </div>\n");
		buffer.append("            <div class=\"consearchbt_div\">\n");
		buffer.append("                <ul class=\"consearchbt_list\">\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnSearch"+ s_TableName +"\"><span class=\"glyphicon glyphicon-search mr5\"></span><span>조회</span></a></li>\n");
		buffer.append("                    <li><a href=\"#none\" id=\"btnReset"+ s_TableName +"\"><span class=\"glyphicon glyphicon-refresh mr5\"></span><span>초기화</span></a></li>\n");
		buffer.append("                </ul>\n");
		buffer.append("            </div>\n");
		buffer.append("        </div>\n");
		
		return buffer;
	}
	
	/**
	 * Returns a blank line and the closing body tag, the same for any arguments.
	 */
	public static StringBuffer makeCommonSource3(Bulet bulet, Dao dao) {
		
		buffer.setLength(0);
		buffer.append("\n");
		buffer.append("</body>\n");
		
		return buffer;
	}
}
