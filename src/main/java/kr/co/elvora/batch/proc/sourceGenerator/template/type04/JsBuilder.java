/*
 * Builds the text of a browser-side JavaScript file for a list-and-detail management screen with a
 * grid, an input form and buttons, from one program record. makeSource reads the program ID, menu
 * name and linked table name, derives a capitalised suffix from the ID and appends it to most
 * emitted function names, element ids and request paths. The emitted script is a header comment,
 * four page-wide flags, a page-load handler calling five setup functions in order, then search,
 * detail, add, save, remove and Excel handlers that send requests to paths under the lowercase ID.
 * All text goes into one StringBuffer, which makeSource returns whole.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Writes the script by appending literal fragments in output order; the Java code has no branches,
 * so every emitted file has the same structure and differs only in the values taken from the
 * program record and the current date.
 */
public class JsBuilder {

	/**
	 * Accumulates the generated script and is never cleared, so a second makeSource call on the
	 * same instance returns the earlier script followed by the new one; each generated file
	 * therefore needs its own JsBuilder.
	 */
	private StringBuffer buffer = new StringBuffer();

	int idx = 0;

	String sortList = "str,str";

	/* JS 소스 생성 */
	public String makeSource(Bulet bulet, Dao dao) {
		// Worked example with the ID from the comment on this line: sym210m gives s_TableName
		// Sym210m, so the script defines cf_InitParamSym210m, uses the element #saveFormSym210m
		// and sends requests to paths such as sym210m/searchSym210m.
		String requestKey = Util.toCamelCase(bulet.getProgrmId());										// 프로그램 ID (SYM210M > sym210m)
		String menuName = Util.nvlStr(bulet.getMenuNm());												// SYM210M > 메뉴명
		String relTableName = Util.nvlStr(bulet.getRelTableName());										// SYM210M > 주연결말단테이블명
		// Taken from the clock when the script is generated and written into the header in
		// year.month.day form.
		String createDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");	// 작성일자
		
		// This suffix goes on generated names and ids, while requestKey alone is the first part of
		// each request path.
		String s_TableName = Util.toFirstUpperCase(requestKey);	// 프로그램 ID의 첫글자를 Upper Case로 변환

		/* [s:전역변수 - 파일 주석부분] */
		buffer.append("/**\n");
		buffer.append(" *    프로그램       : " + menuName + " 관리 화면 javascript\n");
		buffer.append(" *    작성자        : 한결소프트\n");
		buffer.append(" *    작성일자       : " + createDate + "\n");
		buffer.append(" *    사용테이블      : " + relTableName + "\n");
		buffer.append(" **/\n");
		/* [e:전역변수 - 파일 주석부분] */

		/* [s:전역변수 - 전역변수 부분] */
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <전역변수 선언>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// These flags drive the mode switching below: fadeRegs and fadeMode record whether the
		// new-entry form or the detail form is showing, so the fade animation runs only on a
		// switch; modifyAt tells the save callback whether an existing record was edited;
		// keyDuplication makes save run the duplicate check for a new entry. The initial values
		// mean detail mode.
		buffer.append("var fadeRegs = false;\n");
		buffer.append("var fadeMode = true;\n");
		buffer.append("var modifyAt = true;\n");
		buffer.append("var keyDuplication = false;\n");
		/* [e:전역변수 - 전역변수 부분] */

		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <페이지 로딩시 공통함수 호출>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// The call order matters: cf_SetEventListener attaches handlers to the grid that
		// cf_SetComponents creates, and the iframe resize comes after the grid is built.
		buffer.append("$(function() {\n");
		/* [공통함수 호출] */
		buffer.append("    cf_InitParam" + s_TableName + "();\n");
		buffer.append("    cf_SetComponents" + s_TableName + "();\n");
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("    cf_InitForm" + s_TableName + "();\n");
		buffer.append("    cf_SetBinding" + s_TableName + "();    \n");
		buffer.append("    gf_IframeHeightResize(true);\n");
		buffer.append("});\n");

		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <공통함수 구현>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		/* [공통함수] */
		buffer.append("var cf_InitParam" + s_TableName + " = function() {\n");
		buffer.append("    gf_SetMenuPath();\n");
		// ignore: '' makes jQuery Validate check hidden fields too; fn_Save later calls
		// validate().form() on this same form.
		buffer.append("    $('#saveForm" + s_TableName + "').validate({ errorElement: 'div', ignore: '' });\n");
		buffer.append("};\n");
		buffer.append("\n");

		/* [그리드 초기화 함수] */
		buffer.append("var dhxGrid" + s_TableName + ";\n");
		buffer.append("var cf_SetComponents" + s_TableName + " = function() {\n");
		buffer.append("    var dhxGrid" + s_TableName + "HeaderInfo = [];\n");
		// The first column uses the dhtmlx counter type to number rows; the second uses the
		// checkbox type bound to selYn, and its header holds the checkAll input that the
		// select-all handler reads.
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader(gv_TitNum, '40', 'center', 'str', 'cntr', false, 'num', '', '')); /* \ufffd\ufffd\u0223 */\n");
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('<input type=\"checkbox\" id=\"checkAll" + s_TableName + "\" />', '40', 'center', 'na', 'ch', false, 'selYn', '', '')); // /* \ufffd\ufffd\ufffd\ufffd  */\n");
		buffer.append("    dhxGrid" + s_TableName + " = gf_MakeDhxGrid('dataList" + s_TableName + "', dhxGrid" + s_TableName + "HeaderInfo, true, false, false);\n");
		buffer.append("    dhxGrid" + s_TableName + ".enableAutoWidth(true);\n");
		buffer.append("};\n");

		/* [이벤트 리스너] */
		buffer.append("\n");
		buffer.append("var eventIds = [];\n");
		buffer.append("var cf_SetEventListener" + s_TableName + " = function() {\n");

		buffer.append("    // grid event\n");
		buffer.append("    var eventId;\n");
		// Earlier grid handlers are detached through eventIds before new ones attach, and every
		// button uses unbind before bind, because the search callback calls cf_SetEventListener
		// again after each search; without this each search would stack another handler and one
		// click would fire several times.
		buffer.append("    eventIds = gf_GridDetachEvent(dhxGrid" + s_TableName + ", eventIds);\n");
		// 키 입력 시 (F2: 엑셀)
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onKeyPress', function(keyCode, ctrl, shift, event_object) {\n");
		buffer.append("        if(keyCode == 113) fn_Excel" + s_TableName + "();\n");
		buffer.append("    });\n");
		buffer.append("    eventIds.push(eventId);\n");
		// 선택되었을때
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onRowSelect', function(keyCode, ctrl, shift, event_object) {\n");
		buffer.append("        fn_Selected" + s_TableName + "();\n");
		buffer.append("    });\n");
		buffer.append("    eventIds.push(eventId);\n");

		buffer.append("    // button event\n");
		// 행 추가
		buffer.append("    $('#btnAdd" + s_TableName + "').unbind('click').bind('click', function(event){\n");
		buffer.append("        fn_Add" + s_TableName + "()\n");
		buffer.append("    });\n");
		// 저장
		buffer.append("    $('#btnSave" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Save" + s_TableName + "();\n");
		buffer.append("    });\n");
		// 삭제
		buffer.append("    $('#btnRemove" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Remove" + s_TableName + "();\n");
		buffer.append("    });\n");
		// 엑셀
		buffer.append("    $('#btnExcel" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Excel" + s_TableName + "();\n");
		buffer.append("    });\n");
		// 조회
		buffer.append("    $('#btnSearch" + s_TableName + "').unbind('click').bind('click', function(event){\n");
		buffer.append("        fn_Search" + s_TableName + "();\n");
		buffer.append("    });\n");
		// 초기화
		buffer.append("    $('#btnReset" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        cf_InitForm" + s_TableName + "();\n");
		buffer.append("    });\n");

		buffer.append("    // other event\n");
		// 그리드 체크박스 전체선택/해제
		buffer.append("    $('#checkAll" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        gf_DhxCheckAllGridHeader(dhxGrid" + s_TableName + ", $('#checkAll" + s_TableName + "').prop('checked'), 'selYn');\n");
		buffer.append("    });\n");
		// 검색
		buffer.append("    $('#itemSearchForm" + s_TableName + "').unbind('keypress').bind('keypress', function(event){\n");
		// Enter (char code 13) in the search form clicks the search button; preventDefault stops
		// the browser from submitting the form itself.
		buffer.append("        if(event.charCode == 13) { $('#btnSearch" + s_TableName + "').click(); event.preventDefault(); }\n");
		buffer.append("    });\n");
		buffer.append("};\n");
		buffer.append("\n");

		buffer.append("var cf_InitForm" + s_TableName + " = function() {\n");
		buffer.append("    $('#searchForm" + s_TableName + "').clearForm();\n");
		buffer.append("};\n");
		buffer.append("\n");

		buffer.append("var cf_SetBinding" + s_TableName + " = function() {\n");
		// The initial search is written commented out, so the grid stays empty until the user
		// searches.
		buffer.append("    //fn_Search" + s_TableName + "();\n");
		buffer.append("};\n");

		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <함수 구현 부분>\n");
		buffer.append(" ******************************************************************************************************************************/\n");

		/* 조회 */
		buffer.append("/**\n");
		buffer.append(" * 조회\n");
		buffer.append(" */\n");
		buffer.append("var fn_Search" + s_TableName + " = function(key) {\n");
		buffer.append("    var jsonParameter = {\n");
		buffer.append("    };\n");
		// The key argument is passed as the first argument of gf_Transaction, and the callback
		// looks for the row whose key column equals its strSvcID.
		buffer.append("    gf_Transaction(key, '" + requestKey + "/search" + s_TableName + "', jsonParameter, 'fn_CallbackSearch" + s_TableName + "', false, 'GET');\n");
		buffer.append("};\n");
		buffer.append("\n");
		/* 조회 Callback */
		buffer.append("var fn_CallbackSearch" + s_TableName + " = function(strSvcID, targetID, data) {\n");	
		buffer.append("    dhxGrid" + s_TableName + ".clearAll();\n");
		// With records, the grid is filled and a row selected, either the row whose key column
		// matches strSvcID or else row 0, and its detail is loaded. Without records, the
		// empty-grid message shows and the Add button is clicked, which switches the form to
		// new-entry mode.
		buffer.append("    if(!gf_IsNull(data.data.records)){\n");
		buffer.append("        gf_NoFoundDataOnGridMsgRemove('dataList" + s_TableName + "');\n");
		buffer.append("        dhxGrid" + s_TableName + ".parse(data.data.records, 'js');\n");
		buffer.append("        if(!gf_IsNull(strSvcID)) {\n");
		// dhtmlx findCell returns matches as pairs of row id and column, so findCell[0][0] is the
		// row id of the first match.
		buffer.append("            var findCell = dhxGrid" + s_TableName + ".findCell(strSvcID, gf_GetDhxGridColumId(dhxGrid" + s_TableName + ",'key'), true);\n");
		buffer.append("            if(!gf_IsNull(findCell)) {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRowById(findCell[0][0]);\n");
		buffer.append("            } else {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("            }\n");
		buffer.append("        } else {\n");
		buffer.append("            dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("        }\n");
		buffer.append("        fn_Selected" + s_TableName + "();\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_NoFoundDataOnGridMsg('dataList" + s_TableName + "');\n");
		buffer.append("        $('#btnAdd" + s_TableName + "').click();\n");
		buffer.append("    }\n");
		buffer.append("    $('#spanCnt" + s_TableName + "').text(data.data.records.length);\n");
		// Handlers are attached again after the grid has been rebuilt; the detach step in
		// cf_SetEventListener keeps them from doubling.
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("};\n");

		/* 상세조회 */
		buffer.append("/**\n");
		buffer.append(" * 상세조회\n");
		buffer.append(" */\n");
		
		buffer.append("var fn_Selected" + s_TableName + " = function () {\n");
		// fadeMode false means fn_Add left the form in new-entry mode. jQuery queues the fadeIn
		// after the fadeOut on the same element, so the form hides, the detail is loaded and the
		// flags flip back while it is hidden, then it reappears. In detail mode the detail is just
		// reloaded with no animation.
		buffer.append("    if(!fadeMode) {\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("            fn_Find" + s_TableName + "();\n");
		buffer.append("            fadeMode = true;\n");
		buffer.append("            fadeRegs = false;\n");		
		buffer.append("        });\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeIn(gv_FadeTime, function() {});\n");	
		buffer.append("     } else {\n");
		buffer.append("         fn_Find" + s_TableName + "();\n");
		buffer.append("     }\n");
		buffer.append("};\n");
		
		buffer.append("\n");
		buffer.append("var fn_Find" + s_TableName + " = function() {\n");
		buffer.append("    if (" + "true" + ") {\n");
		buffer.append("        var jsonParameter = {\n");
		buffer.append("        };\n");
		// A synchronous request, so its data is available on the next line.
		buffer.append("        var dataSource = gf_NoAsyncTransaction('" + requestKey + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("        var data = dataSource.data;\n");
		buffer.append("    }\n");
		// After a detail load the form edits an existing record: modifyAt true makes the save
		// callback reload only the detail, and keyDuplication false lets save skip the duplicate
		// check.
		buffer.append("    modifyAt = true;\n");
		buffer.append("    keyDuplication = false;\n");			
		buffer.append("};\n");

		/* 입력폼 초기화 */
		buffer.append("/**\n");
		buffer.append(" * 입력폼 초기화\n");
		buffer.append(" */\n");
		buffer.append("var fn_InitInputForm" + s_TableName + " = function() {\n");
		// modifyAt false marks the form as a new record, so a successful save searches the list
		// again.
		buffer.append("    modifyAt = false;\n");
		buffer.append("    $('#saveForm" + s_TableName + "').clearForm();\n");	
		buffer.append("};\n");

		/* 중복체크 */
		buffer.append("/**\n");
		buffer.append(" * 데이터 중복 체크\n");
		buffer.append(" */\n");
		buffer.append("var fn_CheckDup" + s_TableName + " = function(){\n");
		buffer.append("    if(" + "true" + ") {\n");
		buffer.append("        gf_DivMsgAlert('입력해 주세요.');\n");
		buffer.append("        return false;\n");
		buffer.append("    }\n");
		buffer.append("    var jsonParameter = {\n");
		buffer.append("    };\n");
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + requestKey + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("    var data = dataSource.data;\n");
		// Code '000' is treated as success throughout. A passing check clears keyDuplication, so a
		// repeated save skips it; a found duplicate sets it true and save stops.
		buffer.append("    if(dataSource.code === '000') {\n");
		buffer.append("        if(" + "true" + ") {\n");
		buffer.append("            keyDuplication = false;\n");
		buffer.append("            return true;\n");
		buffer.append("        } else {\n");
		buffer.append("            gf_DivMsgAlert('존재합니다.');\n");
		buffer.append("            keyDuplication = true;\n");
		buffer.append("            return false;\n");
		buffer.append("        }\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert('중복확인이 되지 않습니다.');\n");
		buffer.append("        return false;\n");
		buffer.append("    }    \n");
		buffer.append("};\n");

		/* 저장 */
		buffer.append("/**\n");
		buffer.append(" * 저장 (입력, 수정)\n");
		buffer.append(" */\n");
		buffer.append("var fn_Add" + s_TableName + " = function() {\n");
		buffer.append("    dhxGrid" + s_TableName + ".clearSelection();\n");
		// Mirror of fn_Selected: from detail mode (fadeRegs false) the form fades, is cleared and
		// the flags switch to new-entry mode with keyDuplication true; if new-entry mode is
		// already active, the form is only cleared, with no animation. The grid selection is
		// cleared first so no row stays highlighted next to the empty form.
		buffer.append("    if(!fadeRegs) {\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("            fn_InitInputForm" + s_TableName + "();\n");
		buffer.append("            fadeRegs = true;\n");
		buffer.append("            fadeMode = false;\n");
		buffer.append("            keyDuplication = true;\n");
		buffer.append("            $('#btnPopEmpSearch" + s_TableName + "').show();\n");
		buffer.append("        });\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeIn(gv_FadeTime, function() {});\n");	
		buffer.append("    } else {\n");
		buffer.append("        fn_InitInputForm" + s_TableName + "();\n");
		buffer.append("    }\n");
		buffer.append("}\n");
		
		buffer.append("\n");
		buffer.append("var fn_Save" + s_TableName + " = function() {    \n");
		buffer.append("    if($('#saveForm" + s_TableName + "').validate().form()){\n");
		// Form validation runs first; the duplicate check runs only when keyDuplication is true,
		// and a false result ends the save before any request is sent.
		buffer.append("        if(keyDuplication && !fn_CheckDup" + s_TableName + "()) return false;\n");
		buffer.append("        var jsonParameter = {\n");
		buffer.append("        };\n");
		buffer.append("        gf_Transaction(jsonParameter, '" + requestKey + "/save" + s_TableName + "', jsonParameter, 'fn_CallbackSave" + s_TableName + "', false, 'POST');\n");
		buffer.append("    }\n");
		buffer.append("};\n");

		
		
		buffer.append("\n");
		buffer.append("var fn_CallbackSave" + s_TableName + " = function(strSvcID, targetID, data) {\n");
		buffer.append("    if(data.code === '000') {\n");	
		// modifyAt true means an existing record was edited, so only the detail is reloaded; after
		// an insert the list is searched again and its first row selected.
		buffer.append("        if(modifyAt) {\n");
		buffer.append("            fn_Find" + s_TableName + "();\n");	
		buffer.append("        } else {\n");
		buffer.append("            fn_Search" + s_TableName + "();\n");
		buffer.append("        }\n");
		// The success message shows after either reload; any other code shows the failure message
		// and leaves the form unchanged.
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgSave'));\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");
		buffer.append("};\n");

		/* 삭제 */
		buffer.append("/**\n");
		buffer.append(" * 삭제\n");
		buffer.append(" */\n");
		buffer.append("var fn_Remove" + s_TableName + " = function() {\n");		
		buffer.append("    if(" + "true" + ") {\n");
		buffer.append("        gf_DivMsgAlert('선택해 주세요.');\n");
		buffer.append("        return false;\n");
		buffer.append("    } else {\n");
		// The send step is given to gf_DivMsgConfirm as the string 'fn_Remove…Send()' instead of
		// being called here.
		buffer.append("        gf_DivMsgConfirm(gv_QueDelete, 'fn_Remove" + s_TableName + "Send()', '');\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		
		buffer.append("\n");
		buffer.append("var fn_Remove" + s_TableName + "Send = function() {\n");
		buffer.append("    var jsonParameter = {\n");
		buffer.append("    };\n");
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + requestKey + "/remove" + s_TableName + "', jsonParameter, 'POST');\n");
		// On success the list is searched again to show the rows that remain; otherwise the
		// failure message shows.
		buffer.append("    if(dataSource.code === '000') {\n");
		buffer.append("        fn_Search" + s_TableName + "();\n");	
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");	
		buffer.append("};\n");

		/* 엑셀다운로드 */
		buffer.append("/**\n");
		buffer.append(" * 엑셀다운로드\n");
		buffer.append(" */\n");
		buffer.append("var fn_Excel" + s_TableName + " = function () {\n");
		// The menu name is written as a string literal and used as both the sheet name and the
		// file name.
		buffer.append("    var tit" + s_TableName + " = '" + menuName + "'; /* gf_LocaleTrans('default', 'tit" + s_TableName + "') */\n");
		buffer.append("    var jsonParameter = {\n");
		buffer.append("    };\n");

		// header, dataId, dataAlign, sheetNm and param each hold one entry per sheet; the script
		// emits a single sheet named after the menu, with the column lists empty and the search
		// parameters URL-encoded by $.param.
		buffer.append("    var header = [[\n");
		buffer.append("    ]];\n");

		buffer.append("    var dataId = [[   ]];\n");
		buffer.append("    var dataAlign = [[   ]];\n");
		buffer.append("    var sheetNm = [[ tit" + s_TableName + " ]];\n");
		buffer.append("    var param = [[ $.param( jsonParameter ) ]];\n");	
		buffer.append("    var fileNm = tit" + s_TableName + ";\n");
		buffer.append("    jsonParameter = {\n");
		buffer.append("        headers : header,\n");
		buffer.append("        dataIds : dataId,\n");
		buffer.append("        dataAligns : dataAlign,\n");
		buffer.append("        sheetNms : sheetNm,\n");
		buffer.append("        fileNm : fileNm,\n");
		buffer.append("        params : param\n");
		buffer.append("    };\n");
		buffer.append("    gf_ExcelDown('" + requestKey + "/excel" + s_TableName + "', jsonParameter);\n");
		buffer.append("};\n");

		// Returns everything in the buffer, not only the text appended by this call.
		return buffer.toString();
	}
}
